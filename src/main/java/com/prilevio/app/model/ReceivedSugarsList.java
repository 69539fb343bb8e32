/*
 * Reuses SentSugarsList's fields and constructor but is sent as "received_sugars_list", with
 * verify() returning false.
 */
package com.prilevio.app.model;

public class ReceivedSugarsList extends SentSugarsList {

    public ReceivedSugarsList(String userId, String lastInfoSortMark) {
        super(userId, lastInfoSortMark);
    }

    @Override
    public String appName() {
        return "received_sugars_list";
    }

    @Override
    public boolean verify() {
        return false;
    }
}
