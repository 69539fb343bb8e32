/*
 * Holds a numeric code, a user id and a token string.
 */
package com.prilevio.app.model;

public class RongToken extends BaseContent {

    public int code;
    public String userId;
    public String token;

}
