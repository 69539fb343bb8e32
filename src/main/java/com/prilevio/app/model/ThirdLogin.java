/*
 * Request for logging in through a third-party platform, carrying the external id, name, avatar
 * and email, an activation flag and the device language read from DeviceUtils when built.
 */
package com.prilevio.app.model;

import com.prilevio.app.utils.DeviceUtils;

public class ThirdLogin extends RequestModel {
    public String platform;
    public String third_user_id;
    public String third_user_name;
    public String third_user_avatar;
    public String third_user_email;
    public String activation;
    public String language;

    /**
     * The first argument is the external user id and the second the platform; both are Strings, so
     * swapping them still compiles but puts each value in the other field.
     */
    public ThirdLogin(String id, String platform, String name, String avatar, String email, String activation) {
        this.api_name = "third_login";
        this.platform = platform;
        this.third_user_id = id;
        this.third_user_name = name;
        this.third_user_avatar = avatar;
        this.third_user_email = email;
        this.activation = activation;
        this.language = DeviceUtils.getLanguage();
    }

    /**
     * Same as the constructor above, with activation set to "0".
     */
    public ThirdLogin(String id, String platform, String name, String avatar, String email) {
        this.api_name = "third_login";
        this.platform = platform;
        this.third_user_id = id;
        this.third_user_name = name;
        this.third_user_avatar = avatar;
        this.third_user_email = email;
        this.activation = "0";
        this.language = DeviceUtils.getLanguage();
    }

    @Override
    public String appName() {
        return "third_login";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
