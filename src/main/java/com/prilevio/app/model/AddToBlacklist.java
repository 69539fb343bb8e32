/*
 * Request carrying the acting user_id and the to_user_id to block, named "add_to_blacklist".
 */
package com.prilevio.app.model;

public class AddToBlacklist extends RequestModel {

    public String user_id;
    public String to_user_id;

    public AddToBlacklist(String user_id, String to_user_id) {
        this.user_id = user_id;
        this.to_user_id = to_user_id;
    }

    @Override
    public String appName() {
        return "add_to_blacklist";
    }
}
