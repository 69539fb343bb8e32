/*
 * VIP purchase request carrying purchase data, signature, term of validity and a renewal flag, all
 * as strings.
 */
package com.prilevio.app.model;

public class AndroidBuyVip extends RequestModel {

  public String is_renewals;
  public String user_id;
  public String purchase_data;
  public String data_signature;
  public String term_of_validity;

  /**
   * Leaves all fields null for filling in later.
   */
  public AndroidBuyVip() {
  }

  @Override
  public String appName() {
    return "android_buy_vip";
  }

  /**
   * The order is user, signature, purchase data, term, renewal, which differs from the field
   * order.
   */
  public AndroidBuyVip(String user_id, String data_signature, String purchase_data, String term_of_validity, String is_renewals) {
        this.user_id = user_id;
        this.purchase_data = purchase_data;
        this.data_signature = data_signature;
        this.is_renewals = is_renewals;
        this.term_of_validity = term_of_validity;
  }
}
