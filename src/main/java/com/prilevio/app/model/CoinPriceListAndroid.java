/*
 * Parameterless request for the coin price list. It is sent under the api name
 * coin_price_list_android and adds no fields of its own.
 */
package com.prilevio.app.model;

/**
 * 获取金币价格列表
 */
public class CoinPriceListAndroid extends RequestModel {
    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "coin_price_list_android";
    }
}
