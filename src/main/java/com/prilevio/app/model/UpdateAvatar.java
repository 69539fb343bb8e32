/*
 * Request that sets a user's avatar to the image identified by image_id; api_name and appName are
 * both update_avatar.
 */
package com.prilevio.app.model;

public class UpdateAvatar extends RequestModel {
    public String user_id;
    public String image_id;

    public UpdateAvatar(String user_id, String image_id) {
        this.api_name = "update_avatar";
        this.user_id = user_id;
        this.image_id = image_id;
    }

    @Override
    public String appName() {
        return "update_avatar";
    }
}
