/*
 * Request to delete one of the user's images. It carries the image to remove and an avatar image
 * id as two separate fields.
 */
package com.prilevio.app.model;

/**
 * 删除头像
 */
public class DeleteAvatar extends RequestModel {

    public String user_id;

    public String image_id;

    public String avatar_image_id;

    public DeleteAvatar(String userId, String imageId, String avatarImageId) {
        this.user_id = userId;
        this.image_id = imageId;
        this.avatar_image_id = avatarImageId;
    }

    @Override
    public String appName() {
        return "delete_avatar";
    }
}
