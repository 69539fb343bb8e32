/*
 * Request named user_coins_num for one user_id; verify() is overridden to return true.
 */
package com.prilevio.app.model;

// 查看自己可用SB数
public class UserCoinsNum extends RequestModel {
    public String user_id;

    @Override
    public boolean verify() {
        return true;
    }

    @Override
    public String appName() {
        return "user_coins_num";
    }

    public UserCoinsNum(String user_id) {
        this.user_id = user_id;
    }

}
