/*
 * Request for a comment on a moment, holding the moment id, the commenting user, the addressed
 * user, the text and a type string, each stored as passed; appName returns submit_moment_comment.
 */
package com.prilevio.app.model;

public class SubmitMomentComment extends RequestModel {
    public String moment_id;
    public String user_id;
    public String to_user_id;
    public String comment_content;
    public String type;

    public SubmitMomentComment(String moment_id, String user_id, String to_user_id, String comment_content, String type) {
        this.moment_id = moment_id;
        this.user_id = user_id;
        this.to_user_id = to_user_id;
        this.comment_content = comment_content;
        this.type = type;
    }

    @Override
    public String appName() {
        return "submit_moment_comment";
    }
}
