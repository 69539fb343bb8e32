/*
 * Request for a user's state info.
 */
package com.prilevio.app.model;

public class GetStateInfo extends RequestModel{
    public GetStateInfo(String ver) {
        super();
        api_name = "get_state_info";
        // The constructor argument, named ver, is stored as user_id. api_name is also set to the
        // same value that appName() returns.
        this.user_id = ver;
    }
    public String user_id;

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "get_state_info";
    }
}
