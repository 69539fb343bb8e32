/*
 * Request named view_secret_info with the same two ids as ViewContactInfo, but verify() is left to
 * RequestModel.
 */
package com.prilevio.app.model;

public class ViewSecretInfo extends RequestModel{
    public String user_id,to_user_id;


    @Override
    public String appName() {
        return "view_secret_info";
    }

    public ViewSecretInfo(String user_id, String to_user_id) {
        this.user_id = user_id;
        this.to_user_id = to_user_id;
    }
}
