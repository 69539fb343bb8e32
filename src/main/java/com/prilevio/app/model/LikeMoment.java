/*
 * Request that likes or unlikes a moment.
 */
package com.prilevio.app.model;

public class LikeMoment extends RequestModel {

    public String user_id;
    public String moment_id;        //	说说	19
    public String is_like;            //	区别moment和回复 评论 ...	moment_like

    /**
     * Passing true sends moment_like and passing false sends moment_dislike. Both are sent under
     * the same api name.
     */
    public LikeMoment(String userId, String momentId, boolean isLikeMoment) {
        this.user_id = userId;
        this.moment_id = momentId;
        this.is_like = isLikeMoment ? "moment_like" : "moment_dislike";     // 喜欢or取消喜欢
    }

    @Override
    public String appName() {
        return "like_moment";
    }

}
