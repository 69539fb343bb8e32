/*
 * Request sent under the api name disable_beauty_verify. Its only field is the user id.
 */
package com.prilevio.app.model;

public class DisableBeautyVerify extends RequestModel {
    public String user_id;
    public DisableBeautyVerify(String user_id) {
        this.user_id = user_id;
    }
    @Override
    public String appName() {
        return "disable_beauty_verify";
    }
}
