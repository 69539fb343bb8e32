/*
 * Holds a user's basic profile values as plain strings, a subset of PaddenInfo's fields plus
 * address.
 */
package com.prilevio.app.model;

public class PaddenInfoResp extends BaseContent {
    public String realname;
    public String age;
    public String sex;
    public String occupation;
    public String education;
    public String birthday;
    public String signature;
    public String address;
    public String user_id;
    public String type;
    public String net_assets;
    public String city;

    public PaddenInfoResp() {

    }

}
