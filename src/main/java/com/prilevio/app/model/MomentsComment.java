package com.prilevio.app.model;

/**
 * One comment on a moment, with the writer (begins_user) and the replied-to user (to_user). The
 * anonymity flags are strings.
 */
public class MomentsComment extends BaseContent {

    public String comment_id;
    public String writer_is_anonymous;
    public String comment_content;
    public String begins_user_is_anonymous;
    public String begins_user_id;
    public String begins_user_avatar;
    public String begins_user_name;
    public String to_user_id;
    public String to_user_name;
    public String to_user_avatar;
    public String to_user_is_anonymous;
    public String create_time;

    public MomentsComment() {

    }
}
