/*
 * Request named verify_detail for a user id and user type; verify() is overridden to return false.
 */
package com.prilevio.app.model;

public class VerifyDetail extends RequestModel{
    public String user_id,user_type;

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "verify_detail";
    }

    public VerifyDetail(String user_id, String user_type) {
        this.user_id=user_id;
        this.user_type=user_type;
    }
}
