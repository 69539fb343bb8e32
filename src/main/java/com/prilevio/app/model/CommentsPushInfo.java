/*
 * Paged request for the user's message feed. The type field picks which list to read, and the sort
 * mark taken from the previous page says where the next page starts.
 */
package com.prilevio.app.model;

/**
 * 我的评论
 */

public class CommentsPushInfo extends RequestModel {

    public String user_id;
    public String type;          //  1：评论我的消息  2：我喜欢的消息

    public String limit;
    public String last_info_sort_mark;

    public CommentsPushInfo(String userId, String type, String last) {
        this.user_id = userId;
        this.type = type;
        // The page size is fixed at 20, and this constructor gives callers no way to change it.
        this.limit = "20";
        this.last_info_sort_mark = last;
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "comments_push_info";
    }
}
