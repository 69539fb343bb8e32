/*
 * Request named view_contact_info from user_id about to_user_id; verify() is overridden to return
 * false, unlike ViewSecretInfo.
 */
package com.prilevio.app.model;

public class ViewContactInfo extends RequestModel{
    public String user_id,to_user_id;


    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "view_contact_info";
    }

    public ViewContactInfo(String user_id, String to_user_id) {
        this.user_id = user_id;
        this.to_user_id = to_user_id;
    }
}
