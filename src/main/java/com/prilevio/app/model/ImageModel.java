/*
 * Serializable image record holding an id, a full-size url and a thumbnail url. The two-argument
 * constructor leaves thumbnail_url null.
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class ImageModel extends BaseContent implements Serializable {
    public ImageModel(String image_id, String image_url) {
        this.image_id = image_id;
        this.image_url = image_url;
    }

    public ImageModel() {
    }

    public String image_id;
    public String image_url;
    public String thumbnail_url;
}
