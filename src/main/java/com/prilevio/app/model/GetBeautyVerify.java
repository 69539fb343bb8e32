/*
 * Request for one user's beauty verification images.
 */
package com.prilevio.app.model;

/**
 * 使用这个接口来获取认证图片
 */

public class GetBeautyVerify extends RequestModel {
    public String user_id;
    public GetBeautyVerify(String user_id) {
        this.user_id = user_id;
    }
    /**
     * The user id goes between backticks in the key, so each user's request gets its own key, for
     * example "get_beauty_verify`" + version + "`123".
     */
    @Override
    public String key() {
        return appName() + "`" + interface_version + "`" + user_id;
    }

    @Override
    public String appName() {
        return "get_beauty_verify";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
