/*
 * Request to delete one moment. It is identified by the owning user's id and the moment id.
 */
package com.prilevio.app.model;

/**
 * 删除说说
 */
public class DeleteMoment extends RequestModel {

    public String user_id;
    public String moment_id;

    public DeleteMoment(String userId, String momentId) {
        this.user_id = userId;
        this.moment_id = momentId;
    }

    @Override
    public String appName() {
        return "delete_moment";
    }

}
