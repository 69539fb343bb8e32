/*
 * Video upload request sent as text: length is the int in decimal, and sync_to_moments is "1" for
 * true, "0" for false.
 */
package com.prilevio.app.model;

public class UploadVideo extends UploadModel{
    public String length;
    public String sync_to_moments;

    public UploadVideo(int lengh, boolean sync) {
        super(UPLOAD_VIDEO);
        length = lengh + "";
        sync_to_moments = sync ? "1" : "0";
    }
}
