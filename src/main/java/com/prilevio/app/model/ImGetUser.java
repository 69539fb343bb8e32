/*
 * Request for one user's IM profile, looked up by id.
 */
package com.prilevio.app.model;

import com.alibaba.fastjson.JSONObject;

public class ImGetUser extends RequestModel {
    public ImGetUser(String userId) {
        api_name = "im_get_user";
        this.user_id = userId;
    }

    public String user_id;

    // 序列化结果缺少user_id时手动补上
    public byte[] format() {
        // The object is serialized with fastjson. If the output lacks the text user_id anywhere,
        // the closing brace is cut off and the field is appended, so {"a":1} becomes
        // {"a":1,"user_id":"42"}.
        String str = JSONObject.toJSONString(this);
        if (!str.contains("user_id")){
            str = str.substring(0, str.length() - 1) + ",\"user_id\":\"" + user_id + "\"}";
        }
        return str.getBytes(CHARSET_UTF8);
    }

    @Override
    public boolean verify() {
        return false;
    }


    @Override
    public String appName() {
        return "im_get_user";
    }

}
