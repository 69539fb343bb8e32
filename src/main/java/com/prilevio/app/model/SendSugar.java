/*
 * Request to send the sugar sugar_id from user_id to to_user_id, all stored as given.
 */
package com.prilevio.app.model;

public class SendSugar extends RequestModel {
    public String user_id;
    public String to_user_id;
    public String sugar_id;

    public SendSugar(String userId, String toUserId, String sugarId) {
        this.user_id = userId;
        this.to_user_id = toUserId;
        this.sugar_id = sugarId;
    }

    @Override
    public String appName() {
        return "send_sugar";
    }
}
