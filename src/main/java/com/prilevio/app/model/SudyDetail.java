/*
 * Request for another user's detail that also sends a trace-visit flag read from preferences;
 * key() builds the identity from the viewed user alone.
 */
package com.prilevio.app.model;

import com.prilevio.app.utils.kotlin.AccountSession;
import com.prilevio.app.utils.kotlin.PrefsManager;

public class SudyDetail extends RequestModel {
    public String user_id;
    public String to_user_id;
    public String type;
    public String longitude;
    public String latitude;
    public String is_trace_visit;

    public SudyDetail(String user_id, String to_user_id, String type, String longitude, String latitude) {
        this.api_name = "sudy_detail";
        this.user_id = user_id;
        this.to_user_id = to_user_id;
        this.type = type;
        this.longitude = longitude;
        this.latitude = latitude;

        // Reads the boolean stored under AccountSession.traceVisitKey() with default false, so a
        // missing entry sends "0"; the flag is fixed once the object is built.
        boolean isTraffic = PrefsManager.INSTANCE.getBoolean(AccountSession.INSTANCE.traceVisitKey(), false);
        this.is_trace_visit = isTraffic ? "1" : "0";
    }

    @Override
    public String appName() {
        return "sudy_detail";
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String key() {
        // user_id, type and coordinates are left out, so two requests for the same to_user_id
        // under the same interface_version produce one key.
        return appName() + interface_version + to_user_id;
    }
}
