/*
 * Request sending last_readed_id with the current user's id, read from
 * SudyApplication.getCurrentUser() in the constructor, so a current user must exist then.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class UpdateFollowMeUsersReadState extends RequestModel {
    public String user_id;
    public String last_readed_id;

    public UpdateFollowMeUsersReadState(String last_readed_id) {
        this.last_readed_id = last_readed_id;
        this.user_id = SudyApplication.getCurrentUser().user_id;
    }

    @Override
    public String appName() {
        return "update_follow_me_users_read_state";
    }
}
