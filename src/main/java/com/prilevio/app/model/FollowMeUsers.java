/*
 * Paged request for the users who follow the current user, 20 per page.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class FollowMeUsers extends RequestModel {

    public FollowMeUsers(String last) {
        this.last_info_sort_mark = last;
        // The session may have no user; in that case user_id becomes an empty string instead of
        // the constructor throwing.
        if (SudyApplication.getCurrentUser() != null) {
            this.user_id = SudyApplication.getCurrentUser().user_id;
        } else {
            this.user_id = "";
        }
    }

    public String user_id;
    public String limit = "20";
    public String last_info_sort_mark;

    @Override
    public String key() {
        // The first page (an empty mark) gets a key made of the api name, the interface version, a
        // backtick and the user id, for example "follow_me_users" + version + "`123". Later pages,
        // and a null mark, fall back to super.key().
        if ("".equals(last_info_sort_mark)) {
            return appName() + interface_version + "`" + user_id;
        } else {
            return super.key();
        }
    }

    @Override
    public String appName() {
        return "follow_me_users";
    }
}
