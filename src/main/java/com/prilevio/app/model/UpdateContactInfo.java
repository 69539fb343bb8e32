/*
 * Request sending a list of ContactInfo for the current user, whose id the constructor reads from
 * SudyApplication.getCurrentUser(); the list reference is stored as passed.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

import java.util.ArrayList;

public class UpdateContactInfo extends RequestModel {
    public String user_id;
    public ArrayList<ContactInfo> info_array;

    public UpdateContactInfo(ArrayList<ContactInfo> info_array) {
        this.user_id = SudyApplication.getCurrentUser().user_id;
        this.info_array = info_array;
    }

    @Override
    public String appName() {
        return "update_contact_info";
    }
}
