/*
 * Paged request for the users the current user follows, 20 per page.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class IFollowUsers extends RequestModel {
    public IFollowUsers(String last) {
        this.last_info_sort_mark = last;
    }
    /**
     * This initializer runs before the constructor body and reads the session with no null check,
     * so a current user must exist.
     */
    public String user_id = SudyApplication.getCurrentUser().user_id;
    public String limit = "20";
    public String last_info_sort_mark;

    @Override
    public String key() {
        // The key follows the same rule as the followers list. An empty mark gets a per-user key,
        // and any other mark, including null, uses super.key().
        if ("".equals(last_info_sort_mark)) {
            return appName() + interface_version + "`" + user_id;
        } else {
            return super.key();
        }
    }

    @Override
    public String appName() {
        return "i_follow_users";
    }
}
