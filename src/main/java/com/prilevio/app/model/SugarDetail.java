/*
 * Response pair of a sugar id and its count, both held as strings.
 */
package com.prilevio.app.model;

public class SugarDetail extends BaseContent {
    public String sugar_id;
    public String sugar_num;
}
