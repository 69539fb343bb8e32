/*
 * Request holding a user id and a sort mark; limit is always the string 20 and cannot be set
 * through the constructor.
 */
package com.prilevio.app.model;

public class SentSugarsList extends RequestModel {
    public String user_id;
    public String last_info_sort_mark;
    public String limit;

    public SentSugarsList(String user_id, String last_info_sort_mark) {
        this.user_id = user_id;
        this.last_info_sort_mark = last_info_sort_mark;
        limit = "20";
    }

    @Override
    public String appName() {
        return "sent_sugars_list";
    }
}
