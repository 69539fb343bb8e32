/*
 * Request pairing a user id with last_readed_id, sent under the name update_read_state.
 */
package com.prilevio.app.model;

public class UpdateReadState extends RequestModel {
    public String user_id;
    public String last_readed_id;

    public UpdateReadState(String user_id, String last_readed_id) {
        this.user_id = user_id;
        this.last_readed_id = last_readed_id;
    }

    @Override
    public String appName() {
        return "update_read_state";
    }
}
