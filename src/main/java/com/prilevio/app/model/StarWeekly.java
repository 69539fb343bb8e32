/*
 * Request built from a user id, the caller's user type, a wanted user type and a last sort mark;
 * limit is always the string 20, and verify() is overridden to return false.
 */
package com.prilevio.app.model;

public class StarWeekly extends RequestModel {
    public String user_id;
    public String user_type;
    public String want_user_type;
    public String last_sort_mark;
    public String limit;

    public StarWeekly(String user_id, String user_type, String want_user_type, String last_sort_mark) {
        this.user_id = user_id;
        this.user_type = user_type;
        this.want_user_type = want_user_type;
        this.last_sort_mark = last_sort_mark;
        limit = "20";
    }

    @Override
    public String appName() {
        return "star_weekly";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
