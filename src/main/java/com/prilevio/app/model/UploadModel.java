/*
 * Base upload request that records which api to call and who is uploading; the constants are the
 * api names callers pass, and UploadVideo passes UPLOAD_VIDEO itself.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

import java.io.Serializable;

public class UploadModel extends RequestModel implements Serializable {
    public static final transient String UPLOAD_AVATAR = "upload_avatar";
    public static final transient String UPLOAD_ALBUM = "upload_album";
    public static final transient String UPLOAD_VERIFY = "upload_verify_image";
    public static final transient String CHANGE_BEAUTY = "change_beauty_verify";
    public static final transient String UPLOAD_VOICE = "upload_voice";
    public static final transient String UPLOAD_VIDEO = "upload_video";
    @Override
    public String appName() {
        return null;
    }

    public String voice_length;
    public String user_id;

    public UploadModel(String api_name) {
        this.api_name = api_name;
        // Reads the current user when built, so one must exist before any upload request is made.
        user_id = SudyApplication.getCurrentUser().user_id;
    }
}
