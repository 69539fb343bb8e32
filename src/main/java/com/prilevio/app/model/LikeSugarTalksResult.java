/*
 * Like result holding the success and has_liked flags, both kept as strings.
 */
package com.prilevio.app.model;

public class LikeSugarTalksResult extends BaseContent{
    public String success;
    public String has_liked;
}
