/*
 * Response model for one video; the empty constructor is declared because adding the four-argument
 * one removes Java's default constructor.
 */
package com.prilevio.app.model;

// 个人视频图片模型
//服务器返回字段名，视频ID video_id 视频网址 video_url 视频首页图片 video_frame_image 视频时长 video_length
public class VideoModel extends BaseContent {
    public  String video_id, video_url,video_frame_image,video_length;

    public VideoModel(String video_id, String video_url, String video_frame_image, String video_length) {
        this.video_id = video_id;
        this.video_url = video_url;
        this.video_frame_image = video_frame_image;
        this.video_length = video_length;
    }

    public VideoModel() {

    }

}
