/*
 * Response content holding sign_content and a vip_expiry_date, both kept as strings.
 */
package com.prilevio.app.model;

public class AndroidAlipayR extends BaseContent {

  public String sign_content;
  public String vip_expiry_date;
}
