/*
 * Request with last_readed_id and a type, for which the class defines SENT "0" and RECRIVED "1";
 * the user_id initializer calls SudyApplication.getCurrentUser() before the constructor body, so a
 * current user must exist.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class UpdateSugarsReadState extends RequestModel {
    public static final String SENT = "0";
    public static final String RECRIVED = "1";
    public String user_id = SudyApplication.getCurrentUser().user_id;
    public String last_readed_id;
    public String type;

    public UpdateSugarsReadState(String last_readed_id, String type) {
        this.last_readed_id = last_readed_id;
        this.type = type;
    }

    @Override
    public String appName() {
        return "update_sugars_read_state";
    }
}
