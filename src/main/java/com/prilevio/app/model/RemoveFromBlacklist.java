/*
 * Asks to take to_user_id off user_id's blacklist; both ids are stored as given.
 */
package com.prilevio.app.model;

public class RemoveFromBlacklist extends RequestModel {
    public String user_id;
    public String to_user_id;

    public RemoveFromBlacklist(String userId, String toUserId) {
        this.user_id = userId;
        this.to_user_id = toUserId;
    }

    @Override
    public String appName() {
        return "remove_from_blacklist";
    }
}
