/*
 * User record from the server that can be turned into the IM library's UserInfo.
 */
package com.prilevio.app.model;

import android.net.Uri;

import io.rong.imlib.model.UserInfo;

public class ImUserInfo extends BaseContent {
    public String user_id;
    public String realname;
    public String avatar = "";
    public String type = "";

    /**
     * Each call builds a new UserInfo from the id, the name and the parsed avatar url. The empty
     * default on avatar means that, when the field was never set, Uri.parse receives an empty
     * string rather than null.
     */
    public UserInfo userInfo() {
        UserInfo userinfo = new UserInfo(user_id, realname, Uri.parse(avatar));
        return userinfo;
    }

}
