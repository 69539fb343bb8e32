/*
 * Password reset request sending the email, the verification code and the new password; verify()
 * returns false.
 */
package com.prilevio.app.model;

public class ResetPassword extends RequestModel {

    public String email;  // 邮箱账号
    public String verify_code;  // 验证码
    public String new_password; // 密码

    public ResetPassword(String email, String verifyCode, String newPassword) {
        this.email = email;
        this.verify_code = verifyCode;
        this.new_password = newPassword;
    }

    @Override
    public String appName() {
        return "reset_password";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
