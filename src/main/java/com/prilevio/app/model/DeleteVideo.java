/*
 * Request to delete one video of the given user. It is sent under the api name delete_video with
 * the user id and video id.
 */
package com.prilevio.app.model;

/**
 * 删除视频
 */

public class DeleteVideo extends RequestModel {

    public String user_id;
    public String video_id;

    @Override
    public String appName() {
        return "delete_video";
    }

    public DeleteVideo(String userId, String videoId) {
        super();
        this.user_id = userId;
        this.video_id = videoId;
    }
}
