/*
 * VIP purchase request that takes price_id and fills user_id from the current user.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class AndroidWechatBuyVip extends RequestModel {

  /**
   * The current user is read at construction and must not be missing.
   */
  public String user_id = SudyApplication.getCurrentUser().user_id;
  public String price_id;

  public AndroidWechatBuyVip(String price_id) {
    this.price_id = price_id;
  }

  @Override
  public String appName() {
    return "android_wechat_buy_vip";
  }
}
