/*
 * Response with is_completed, verify_time and image_url as text.
 */
package com.prilevio.app.model;

public class VerifyDetailR extends BaseContent{
    public String is_completed, verify_time,image_url;
}
