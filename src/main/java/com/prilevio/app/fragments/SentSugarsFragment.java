package com.prilevio.app.fragments;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.model.RequestModel;
import com.prilevio.app.model.SentSugarsList;

/**
 * The users the signed-in user sent sugars to, newest first, a page at a time; a row opens that
 * user's profile.
 */
public class SentSugarsFragment extends ILikeFragment {

    @Override
    protected RequestModel request(String last) {
        return new SentSugarsList(SudyApplication.getCurrentUser().user_id, last);
    }

    /** Each sugar row shows its other user. */
    @Override
    protected JSONArray rows(String data, boolean first) {
        JSONArray rows = JSONObject.parseObject(data).getJSONArray("list_infos");
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            row.put("user_id", row.getString("target_user_id"));
            row.put("realname", row.getString("target_user_name"));
            row.put("avatar", row.getString("target_user_avatar"));
        }
        return rows;
    }

    @Override
    protected String mark(JSONObject row) {
        return row.getString("sent_sugar_id");
    }
}
