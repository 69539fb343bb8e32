/*
 * Upload model for a new moment: the constructor passes submit_moment to the UploadModel parent
 * and stores the text, coordinates, business name and moment type as strings.
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class SubmitMoment extends UploadModel implements Serializable {
    public String content_text;
    public String longitude;
    public String latitude;
    public String business_name;
    public String moments_type;

    public SubmitMoment(String content_text, String longitude, String latitude, String business_name, String moments_type) {
        super("submit_moment");
        this.content_text = content_text;
        this.longitude = longitude;
        this.latitude = latitude;
        this.business_name = business_name;
        this.moments_type = moments_type;
    }

    /**
     * True only when moments_type is exactly "0"; a null type gives false because the literal is
     * the receiver of equals.
     */
    public boolean isNormal() {
        return "0".equals(moments_type);
    }
}
