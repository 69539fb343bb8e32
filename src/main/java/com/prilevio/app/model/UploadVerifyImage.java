/*
 * Verification-image upload that adds verify_type, such as INCOME_TYPE or BEAUTY_TYPE; INCOME_TYPE
 * is the same text User.incomePending stores.
 */
package com.prilevio.app.model;

public class UploadVerifyImage extends UploadModel{
    public static final String INCOME_TYPE = "daddy_income";
    public static final String BEAUTY_TYPE = "baby_beautiful";
    public String verify_type;
    public UploadVerifyImage(String api_name, String verify_type) {
        super(api_name);
        this.verify_type = verify_type;
    }
}
