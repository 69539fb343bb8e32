/*
 * Request that names a target user on behalf of the current session user, sent as
 * follow_or_cancel.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

/**
 * 关注或取消关注接口
 */

public class FollowOrCancel extends RequestModel {
    public String user_id;

    public String to_user_id;

    public FollowOrCancel(String toUserId) {
        // There is no null check here, so the session must have a current user when this object is
        // constructed.
        this.user_id = SudyApplication.getCurrentUser().user_id;
        this.to_user_id = toUserId;
    }

    @Override
    public String appName() {
        return "follow_or_cancel";
    }
}
