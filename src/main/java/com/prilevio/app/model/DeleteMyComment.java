/*
 * Request to delete a comment. It sends the comment id, the id of the moment it belongs to and the
 * acting user's id.
 */
package com.prilevio.app.model;

public class DeleteMyComment extends RequestModel {
    public String user_id;
    public String comment_id;
    public String moment_id;

    public DeleteMyComment(String user_id, String comment_id, String moment_id) {
        this.user_id = user_id;
        this.comment_id = comment_id;
        this.moment_id = moment_id;
    }

    @Override
    public String appName() {
        return "delete_my_comment";
    }
}
