/*
 * Describes one store product: its id, type, title, description and price.
 */
package com.prilevio.app.model;

public class PurchaseItem extends BaseContent {

    public String productId;
    public String price;
    /**
     * Millionths of the currency unit, so 1990000 means 1.99.
     */
    public long price_amount_micros;
    public String price_currency_code;  //价格的货币代码，如USD
    public String type;
    public String title;
    public String description;

    public PurchaseItem() {

    }
}
