/*
 * Registration request carrying email, password and the device language from DeviceUtils.
 */
package com.prilevio.app.model;

import com.prilevio.app.utils.DeviceUtils;

public class Register extends RequestModel {
    public String e_mail;
    public String password;
    public String language;

    public Register(String email, String password) {
        this.e_mail = email;
        this.password = password;
        // Same value the base constructor already took from appName(), assigned again.
        this.api_name = "regist";
        this.language = DeviceUtils.getLanguage();
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "regist";
    }
}
