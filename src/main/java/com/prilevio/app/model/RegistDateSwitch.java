/*
 * Sends an on/off switch, as "1" or "0", for the signed-in user.
 */
package com.prilevio.app.model;

import com.prilevio.app.SudyApplication;

public class RegistDateSwitch extends RequestModel {

    public String user_id;
    public String switch_on;

    public RegistDateSwitch(boolean isOn) {
        // Needs a signed-in user: getCurrentUser() must return non-null here.
        this.user_id = SudyApplication.getCurrentUser().user_id;
        this.switch_on = isOn?"1":"0";
    }

    @Override
    public String appName() {
        return "regist_date_switch";
    }
}
