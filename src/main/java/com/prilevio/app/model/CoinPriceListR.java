/*
 * One coin price entry from the price list response. Every value, including counts, prices and the
 * activity flag, arrives as a String.
 */
package com.prilevio.app.model;

public class CoinPriceListR extends BaseContent {
    public String coins_num;
    public String price;
    public String gift_coins_num;
    public String price_id;      // 支付需要的id

    public String price_discount;
    public String activity_subject;
    public String activity_summary;
    public String is_there_activities;
}
