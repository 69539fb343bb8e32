/*
 * One price entry from the server, all fields as text.
 */
package com.prilevio.app.model;

public class VipPrice extends BaseContent {
    public String price_id,is_there_activities, activity_subject, activity_summary,price,price_discount,is_special;

}
