/*
 * Request carrying only the user id, sent as "restore_beauty_verify".
 */
package com.prilevio.app.model;

public class RestoreBeautyVerify extends RequestModel {
    public String user_id;

    public RestoreBeautyVerify(String userId) {
        this.user_id = userId;
    }

    @Override
    public String appName() {
        return "restore_beauty_verify";
    }
}
