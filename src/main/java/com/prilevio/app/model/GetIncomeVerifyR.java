/*
 * Income verification response: whether the user is verified, when that happened, and the image
 * url.
 */
package com.prilevio.app.model;

/**
 * 财力认证
 */

public class GetIncomeVerifyR extends BaseContent {
    public String is_verify;
    public String verify_time;
    public String income_verify_image_url;
}
