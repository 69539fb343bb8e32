/*
 * Request for one user's income verification status.
 */
package com.prilevio.app.model;

/**
 * 使用这个接口来获取认证图片
 */

public class GetIncomeVerify extends RequestModel {
    public String user_id;
    public GetIncomeVerify(String user_id) {
        this.user_id = user_id;
    }
    /**
     * The key joins the api name, interfaceVersion() and the user id with backticks, so each
     * user's result is stored under its own key.
     */
    @Override
    public String key() {
        return appName() + "`" + interfaceVersion() + "`" + user_id;
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "get_income_verify";
    }
}
