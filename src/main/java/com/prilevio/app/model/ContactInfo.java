/*
 * One contact entry, made of a type code and its text.
 */
package com.prilevio.app.model;

public class ContactInfo extends BaseContent {
    public String contact_info_type;
    /**
     * 1 手机号
     * 2 Line
     * 3 Wechat
     * 4 WhatsApp
     * 5 FaceBook
     * 6 INS
     * 7 Other
     */

    public String contact_info_content;

    /**
     * Leaves both fields null.
     */
    public ContactInfo() {}

    public ContactInfo(int type, String content) {
        // Concatenating with an empty string turns the int code into text, so a type of 4 is
        // stored as "4".
        contact_info_type = type + "";
        contact_info_content = content;
    }
}
