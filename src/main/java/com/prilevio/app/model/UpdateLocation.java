/*
 * Request carrying a user id and longitude and latitude strings, each stored as passed, under the
 * name update_location.
 */
package com.prilevio.app.model;

public class UpdateLocation extends RequestModel {

    public String user_id;
    public String longitude;
    public String latitude;

    public UpdateLocation(String user_id, String longitude, String latitude) {
        this.user_id = user_id;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String appName() {
        return "update_location";
    }
}
