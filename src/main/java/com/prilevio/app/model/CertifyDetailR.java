/*
 * Response content with completion, time, percentage and image URL fields, all as strings.
 */
package com.prilevio.app.model;

public class CertifyDetailR extends BaseContent {

  public String is_completed;
  public String spend_time;
  public String beat_percentage;
  public String image_url;
}
