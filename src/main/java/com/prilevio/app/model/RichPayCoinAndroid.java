/*
 * Forwards its four arguments to the AndroidBuyCoins constructor and assigns none of the three
 * fields it declares itself.
 */
package com.prilevio.app.model;

public class RichPayCoinAndroid extends AndroidBuyCoins {

    public String price_id;
    public String username;
    public String action;

    public RichPayCoinAndroid(String user_id, String price_id, String username, String action) {
        super(user_id, price_id, username, action);
    }
}
