/*
 * Paged request for one moment's comments. It carries the viewer's type and the last sort mark
 * from the previous page.
 */
package com.prilevio.app.model;

/**
 * 获取一个说说的评论列表
 */

public class MomentCommentList extends RequestModel {
    /**
     * Unlike CommentsPushInfo, which fixes the page size at 20, this request takes the page size
     * from the caller and does not check it.
     */
    public MomentCommentList(String user_id, String moment_id, String user_type, String last_info_sort_mark, String limit) {
        this.user_id = user_id;
        this.moment_id = moment_id;
        this.user_type = user_type;
        this.last_info_sort_mark = last_info_sort_mark;
        this.limit = limit;
    }
    public String user_id;
    public String moment_id;
    public String user_type;// 1、彩色图片 0、灰色图片
    public String last_info_sort_mark;
    public String limit;// limit = 20

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "moment_comment_list";
    }

}
