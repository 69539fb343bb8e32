/*
 * Request for another user's detail as seen by the current user. It sends both user ids plus the
 * caller's coordinates.
 */
package com.prilevio.app.model;

public class ImGetUserDetail extends RequestModel {

    public ImGetUserDetail(String userId, String toUid, String longitude, String latitude) {
        api_name = "im_get_user_detail";
        this.user_id = userId;
        this.to_user_id = toUid;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String user_id;
    public String to_user_id;
    public String longitude;
    public String latitude;

    /**
     * The key concatenates the api name, the interface version and the target id with no
     * separators. The caller's id and coordinates are left out, so requests for the same target
     * from different locations share one key.
     */
    @Override
    public String key() {
        return appName() + interface_version + to_user_id;
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "im_get_user_detail";
    }

}
