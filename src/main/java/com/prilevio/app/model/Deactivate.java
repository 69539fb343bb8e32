/*
 * Request to deactivate the given user. It sends both a chosen reason and a free-text reason, and
 * the class stores them without any checks.
 */
package com.prilevio.app.model;

public class Deactivate extends RequestModel {
    public String user_id;
    public String selected_reason;
    public String custom_reason;

    public Deactivate(String user_id, String selected_reason, String custom_reason) {
        this.user_id = user_id;
        this.selected_reason = selected_reason;
        this.custom_reason = custom_reason;
    }
    @Override
    public String appName() {
        return "deactivate";
    }
}
