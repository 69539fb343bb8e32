package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class GetOptionalInfo extends RequestModel {
    public String user_id;

    /**
     * Reads the user id from the session at construction, so a current user must exist.
     */
    public GetOptionalInfo() {
        super();
        user_id = SudyApplication.getCurrentUser().user_id;
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "get_optional_info";
    }

}
