/*
 * Upload model for upload_album whose image_type is "1" when waterMark is true and "0" otherwise.
 */
package com.prilevio.app.model;

public class UploadAlbum extends UploadModel {
    public String image_type;

    public UploadAlbum(boolean waterMark) {
        super("upload_album");
        this.image_type = waterMark ? "1" : "0";
    }
}
