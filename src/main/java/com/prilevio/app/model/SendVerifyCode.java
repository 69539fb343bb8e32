/*
 * Requests a verification code for an email address. code_type takes VERIFY_EMAIL or
 * RESET_PASSWORD, and verify() returns false.
 */
package com.prilevio.app.model;

public class SendVerifyCode extends RequestModel {
    public static final String VERIFY_EMAIL = "0";
    public static final String RESET_PASSWORD = "1";

    public String email;  // 邮箱账号
    public String code_type;  // 验证码类型（'0'=验证邮箱，'1'-重置密码）

    public SendVerifyCode(String email, String codeType) {
        this.email = email;
        this.code_type = codeType;
    }

    @Override
    public String appName() {
        return "send_verify_code";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
