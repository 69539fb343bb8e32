/*
 * Pairs a user id with a type string, both unset by default.
 */
package com.prilevio.app.model;

public class PushUser extends BaseContent {

    public String type;
    public String user_id;

}
