/*
 * Request named verify_password carrying user_id and password; verify() is left to RequestModel.
 */
package com.prilevio.app.model;

public class VerifyPassword extends RequestModel {
    public String user_id, password;

    @Override
    public String appName() {
        return "verify_password";
    }

    public VerifyPassword(String user_id, String password) {
        this.user_id = user_id;
        this.password = password;
    }
}
