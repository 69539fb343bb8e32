/*
 * Request built from a user id, a type and a wanted gender; appName returns tapit_list and
 * verify() is overridden to return false.
 */
package com.prilevio.app.model;

public class TapicList extends RequestModel {
    public String user_id;
    public String type;
    public String gender_wanted;

    public TapicList(String user_id, String type, String gender_wanted) {
        this.user_id = user_id;
        this.type = type;
        this.gender_wanted = gender_wanted;
    }

    @Override
    public String appName() {
        return "tapit_list";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
