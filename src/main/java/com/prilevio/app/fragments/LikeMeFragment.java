package com.prilevio.app.fragments;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.FollowMeUsers;
import com.prilevio.app.model.RequestModel;
import com.prilevio.app.model.UpdateFollowMeUsersReadState;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.UnreadManager;

/**
 * The users who like the signed-in user. The first page tells UnreadManager how many likes were
 * unread, and marks them read up to the newest.
 */
public class LikeMeFragment extends ILikeFragment {

    @Override
    protected RequestModel request(String last) {
        return new FollowMeUsers(last);
    }

    @Override
    protected JSONArray rows(String data, boolean first) {
        JSONObject info = JSONObject.parseObject(data);
        JSONArray rows = info.getJSONArray("list_infos");
        if (first) {
            UnreadManager.getInstance().setUnreadCount(KeyboardUtils.toIntOrDefault(info.getString("unread_count"), 0));
            if (!rows.isEmpty()) {
                ApiClient.request(new UpdateFollowMeUsersReadState(rows.getJSONObject(0).getString("user_id")), (ResponseCallback) null);
            }
        }
        return rows;
    }
}
