/*
 * Request with no fields, named "new_coin_price_list", whose verify() returns false.
 */
package com.prilevio.app.model;

public class CoinPriceList extends RequestModel {

  @Override
  public String appName() {
    return "new_coin_price_list";
  }

  @Override
  public boolean verify() {
    return false;
  }
}
