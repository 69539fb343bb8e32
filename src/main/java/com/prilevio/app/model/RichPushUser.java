/*
 * Pairs a user id with a type string.
 */
package com.prilevio.app.model;

public class RichPushUser extends BaseContent {

    public String user_id;
    public String type;
}
