/*
 * Response content that holds only vip_expiry_date, as a string.
 */
package com.prilevio.app.model;

public class AndroidBuyVipR extends BaseContent {

  public String vip_expiry_date;
}
