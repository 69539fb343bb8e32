/*
 * Coin purchase request that takes only a price_id and fills user_id from the current user.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class AndroidAlipayBuyCoins extends RequestModel {

  /**
   * The current user is read when the object is built, so a current user must be set first.
   */
  public String user_id = SudyApplication.getCurrentUser().user_id;
  public String price_id;

  public AndroidAlipayBuyCoins(String price_id) {
    this.price_id = price_id;
  }

  @Override
  public String appName() {
    return "android_alipay_buy_coins";
  }
}
