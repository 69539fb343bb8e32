/*
 * Requests one page of the user's blacklist of the given type, paged by a sort mark. The page size
 * is fixed at "20" and verify() returns false instead of the base true.
 */
package com.prilevio.app.model;

public class ObtainBlacklist extends RequestModel {

    public String user_id;
    public String type;
    public String last_info_sort_mark;
    public String limit;

    public ObtainBlacklist(String userId, String timeStamp, String type) {
        user_id = userId;
        last_info_sort_mark = timeStamp;
        this.limit = "20";
        this.type = type;
    }

    @Override
    public String appName() {
        return "obtain_blacklist";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
