/*
 * Request for one moment's detail. It sends the viewer's id, a check type and the viewer's
 * coordinates.
 */
package com.prilevio.app.model;

public class MomentDetail extends RequestModel {
    public MomentDetail(String user_id, String moment_id, String type, String longitude, String latitude) {
        this.user_id = user_id;
        this.moment_id = moment_id;

        // 1会判断离职等等
        // 0,则不判断
        this.type = type;

        this.longitude = longitude;
        this.latitude = latitude;
    }
    public String user_id;
    public String moment_id;
    public String longitude;
    public String latitude;
    public String type;

    /**
     * The key joins the api name, interfaceVersion() and the moment id with backticks. The user
     * id, type and coordinates are left out, so one moment keeps one key, for example
     * "moment_detail`" + version + "`19".
     */
    @Override
    public String key() {
        return appName() + "`" + interfaceVersion() + "`" + moment_id;
    }

    @Override
    public boolean verify() {
        return false;
    }

    @Override
    public String appName() {
        return "moment_detail";
    }

}
