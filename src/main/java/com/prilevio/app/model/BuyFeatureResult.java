/*
 * Result with the new coins_count and feature_expiry_date, both as strings.
 */
package com.prilevio.app.model;

public class BuyFeatureResult extends BaseContent {

  public String coins_count;
  public String feature_expiry_date;
}
