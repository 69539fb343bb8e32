/*
 * Holds purchase data: price id, user name and id, validity term, proof of purchase and renewal
 * flag.
 */
package com.prilevio.app.model;

public class RichPayiOS extends BaseContent {

    public String price_id;
    public String user_name;
    public String term_of_validity;
    public String proof_of_purchase;
    public String is_renewals;
    public String user_id;

}
