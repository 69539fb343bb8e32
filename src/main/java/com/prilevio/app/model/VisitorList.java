/*
 * Paged request named vistor_list: limit is the int in decimal text and last_info_sort_mark is
 * passed through unchanged; verify() is overridden to return false.
 */
package com.prilevio.app.model;

// 来访者列表
public class VisitorList extends RequestModel {
    public String user_id;
    public String limit;
    public String last_info_sort_mark;
    @Override
    public String appName() {
        return "vistor_list";
    }

    @Override
    public boolean verify() {
        return false;
    }

    public VisitorList(String user_id, int limit, String last_info_sort_mark) {
        this.user_id = user_id;
        this.limit = limit + "";
        this.last_info_sort_mark = last_info_sort_mark;
    }
}
