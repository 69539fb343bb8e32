/*
 * Holds user id, type, sugar id and action strings.
 */
package com.prilevio.app.model;

public class SendSugarRich extends BaseContent {

    public String user_id;
    public String type;
    public String sugar_id;
    public String action;
}
