/*
 * Request sending last_readed_id with the current user's id, which the field initializer reads
 * from SudyApplication.getCurrentUser() when the object is created.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class UpdateVisitorsReadState extends RequestModel {

    public String user_id = SudyApplication.getCurrentUser().user_id;
    public String last_readed_id;

    public UpdateVisitorsReadState(String last_readed_id) {
        this.last_readed_id = last_readed_id;
    }

    @Override
    public String appName() {
        return "update_visitors_read_state";
    }
}
