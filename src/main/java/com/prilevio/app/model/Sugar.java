/*
 * Response entry for a sugar item whose fields are strings except sugar_number, an int that is 0
 * until set.
 */
package com.prilevio.app.model;

public class Sugar extends BaseContent {
    public String sugar_id;
    public String sugar_type;
    public String sugar_subject;
    public String sugar_icon;
    public String equal_to_datum_num;
    public String equal_to_coin_num;
    public String is_function_sugar;
    public String is_datum_sugar;
    public String sugar_big_pic;
    public String sugar_summary;
    public String sugar_summary_bg;
    public int sugar_number;
}
