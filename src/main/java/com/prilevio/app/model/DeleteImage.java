/*
 * Request to delete an image by id. A flag tells whether the image came from the phone album.
 */
package com.prilevio.app.model;

/**
 * 删除图片
 */

public class DeleteImage extends RequestModel {

    public String user_id;
    public String image_id;
    /**
     * 是否是手机相册
     */
    public String image_type;

    @Override
    public String appName() {
        return "delete_image";
    }

    public DeleteImage(String userId, String imageId, boolean isPhoneAlbum) {
        super();
        // api_name is set directly to the same value that appName() returns.
        api_name = "delete_image";
        this.user_id = userId;
        this.image_id = imageId;
        // The boolean becomes "1" for a phone album image and "0" for any other image.
        this.image_type = isPhoneAlbum ? "1" : "0";
    }
}
