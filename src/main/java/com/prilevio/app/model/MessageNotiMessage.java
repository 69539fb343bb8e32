/*
 * Request that switches message notifications on or off for one user.
 */
package com.prilevio.app.model;

public class MessageNotiMessage extends RequestModel {
    public MessageNotiMessage(String user_id, String switch_open) {
        // api_name is set to the same value that appName() returns. switch_open is passed through
        // without any check.
        api_name = "message_noti_switch";
        this.user_id = user_id;
        this.switch_open = switch_open;
    }
    public String user_id;     // 用户id
    public String switch_open; // 音信是否开启 0-未开启 1-开启(开启后可接收音信)

    @Override
    public String appName() {
        return "message_noti_switch";
    }
}
