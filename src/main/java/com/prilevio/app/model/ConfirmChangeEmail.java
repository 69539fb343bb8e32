/*
 * Request that moves an account from its current email to a new one. It carries the current email
 * and password together with the new address and the captcha code.
 */
package com.prilevio.app.model;

/**
 * 确认改邮箱
 */

public class ConfirmChangeEmail extends RequestModel {

    public String user_id;
    public String original_email;
    public String original_password;
    public String new_email;
    public String captcha;

    /**
     * Arguments map in order: email to original_email, password to original_password, nemail to
     * new_email, and code to captcha.
     */
    public ConfirmChangeEmail(String userId, String email, String password, String nemail, String code) {
        this.user_id = userId;
        this.original_email = email;
        this.original_password = password;
        this.new_email = nemail;
        this.captcha = code;
    }

    @Override
    public String appName() {
        return "confirm_change_email";
    }
}
