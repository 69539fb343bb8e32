/*
 * Coin purchase request carrying purchase data, its signature and a price id for the given user.
 */
package com.prilevio.app.model;

public class AndroidBuyCoins extends RequestModel {

  public String user_id;
  public String purchase_data;
  public String data_signature;

  /**
   * The constructor takes data_signature before purchase_data, the reverse of the field order.
   */
  public AndroidBuyCoins(String user_id, String data_signature, String purchase_data, String price_id) {
    this.user_id = user_id;
    this.purchase_data = purchase_data;
    this.data_signature = data_signature;
    this.price_id = price_id;
  }

  /**
   * Leaves every field null so the caller can set them afterwards.
   */
  public AndroidBuyCoins() {
  }

  public String price_id;

  @Override
  public String appName() {
    return "android_buy_coins";
  }
}
