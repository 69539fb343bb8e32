/*
 * Carries the user id with the current and new passwords for the server's change_password call,
 * which appName names.
 */
package com.prilevio.app.model;

/**
 * Replaces the user's password, proven by the current one.
 */
public class EditPassword extends RequestModel {

    public String user_id;
    public String current_password;
    public String new_password;

    public EditPassword(String userId, String currentPassword, String newPassword) {
        this.user_id = userId;
        this.current_password = currentPassword;
        this.new_password = newPassword;
    }

    @Override
    public String appName() {
        return "change_password";
    }
}
