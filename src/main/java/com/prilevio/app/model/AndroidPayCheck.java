/*
 * Request carrying a user id with purchase data and its signature; api_name and appName are set
 * the same.
 */
package com.prilevio.app.model;

public class AndroidPayCheck extends RequestModel {

  public String user_id;
  public String data_signature;
  public String purchase_data;

  /**
   * Here purchase_data comes before data_signature, unlike the AndroidBuyCoins constructor.
   */
  public AndroidPayCheck(String user_id, String purchase_data, String data_signature) {
    api_name = "android_pay_check";
    this.user_id = user_id;
    this.purchase_data = purchase_data;
    this.data_signature = data_signature;
  }

  @Override
  public String appName() {
    return "android_pay_check";
  }
}
