/*
 * Base of the request models, whose fields are the common parameters sent with each call. Field
 * initializers stamp platform, OS version, interface version, device id and client time. The
 * constructor then adds the app version, the session token and api_name from appName(). Subclass
 * constructors set their own fields after this has run.
 */
package com.prilevio.app.model;

import android.os.Build;
import android.text.TextUtils;

import com.prilevio.app.SudyApplication;

import java.io.Serializable;

public abstract class RequestModel extends BaseModel implements Serializable {
    public String api_name;
    public String token = "";
    public String client_platform = "Android";
    public String client_app_version;
    public String client_os_version = android.os.Build.VERSION.RELEASE;
    /**
     * Milliseconds divided by 1000, so whole seconds, fixed when the object is built.
     */
    public String client_time = "" + System.currentTimeMillis()/1000;
    public String interface_version = this.interfaceVersion();
    public String udid = SudyApplication.getDeviceId();

    public boolean verify() {
        return true;
    }

    public String key() {
        return "";
    }

    /**
     * API name sent as api_name; ignored when empty.
     */
    public abstract String appName();

    /**
     * 版本
     */
    public String interfaceVersion() {
        return "V490";
    }

    public RequestModel() {
        // appName() runs on the subclass before the subclass constructor body, so overrides must
        // not depend on subclass fields; those here return constants.
        String name = this.appName();
        this.client_app_version = SudyApplication.getVersionName();

        // The session's token, with every backslash-slash pair dropped rather than turned into a slash.
        User user = SudyApplication.getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.token)) {
            this.token = user.token.replace("\\/", "");
        }

        // An empty name leaves api_name null for the subclass to fill.
        if (!TextUtils.isEmpty(name)) {
            this.api_name = name;
        }
    }
}
