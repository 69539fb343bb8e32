/*
 * Login request carrying the email, the password, an activation value and the device language.
 */
package com.prilevio.app.model;

import com.prilevio.app.utils.DeviceUtils;

public class LoginModel extends RequestModel {
    public String e_mail;
    public String password;
    public String activation;
    public String language;

    /**
     * The username argument is sent in the e_mail field.
     */
    public LoginModel(String username, String password, String activa) {
        this.e_mail = username;
        this.password = password;
        this.activation = activa;
        // The language is read once, at construction, so a later change to the device language is
        // not reflected in this object.
        this.language = DeviceUtils.getLanguage();
    }
    public LoginModel(String username, String password) {
        this.e_mail = username;
        this.password = password;
        // The two-argument form always sends activation as "0".
        this.activation = "0";
        this.language = DeviceUtils.getLanguage();
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "user_login";
    }
}
