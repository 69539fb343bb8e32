/*
 * Request carrying a user id and a sex_filter value exactly as the caller gives them, sent under
 * the name sex_filter_switch.
 */
package com.prilevio.app.model;

public class SexFilterSwitch extends RequestModel {
    public String user_id;
    public String sex_filter;

    public SexFilterSwitch(String user_id, String sex_filter) {
        this.user_id = user_id;
        this.sex_filter = sex_filter;
    }

    @Override
    public String appName() {
        return "sex_filter_switch";
    }
}
