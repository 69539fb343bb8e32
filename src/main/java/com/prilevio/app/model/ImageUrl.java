/*
 * Serializable pair of an image id and a url. image_type defaults to an empty string, because
 * neither constructor sets it.
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class ImageUrl extends BaseContent implements Serializable {
    public ImageUrl() {
    }

    public ImageUrl(String image_id, String image_url) {
        this.image_id = image_id;
        this.image_url = image_url;
    }

    public String image_id;
    public String image_url;

    public String image_type = "";          // 针对个人信息图片做区分。  0，1
}
