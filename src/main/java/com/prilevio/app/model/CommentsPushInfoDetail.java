/*
 * One entry in the message feed: the message itself, whether it has been read, and the user,
 * comment and moment it points at. Every field, flags included, is a String, so flags hold values
 * such as "0" and "1" rather than booleans.
 */
package com.prilevio.app.model;

/**
 * 我的评论
 */

public class CommentsPushInfoDetail extends BaseContent {
    public String message_id;    // 消息ID

    public String is_readed;     // 消息状态 0：未读 1：已读

    public String msg_type;      // 1:评论了我 2:喜欢了我 3:被推荐

    public String target_user_name;       //  定制消息的标题

    public String target_user_avatar;     //  定制消息的头像

    public String target_user_id;

    /**
     * The anonymous name and avatar fields sit alongside the regular name and avatar fields, and
     * this class does not choose between them.
     */
    public String target_user_is_anonymous;

    public String target_user_anonymous_name;

    public String target_user_anonymous_avatar;

    public String target_comment_id;      //  comment_id
    public String target_comment_content;    // 内容
    public String target_comment_is_deleted;

    public String target_moment_id;            // 跳转编辑id

    public String target_moment_image;

    public String target_moment_is_deleted;

    public String target_moment_is_video;

}
