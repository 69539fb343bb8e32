package com.prilevio.app;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Size;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.ixbeno.UserService;
import com.prilevio.app.model.GetStateInfoR;
import com.prilevio.app.model.ScreenMetrics;
import com.prilevio.app.model.PolicyParametersR;
import com.prilevio.app.model.User;
import com.prilevio.app.utils.CipherUtils;
import com.torririx.base.BaseApplication;

import static com.ixbeno.ConfigKt.getGson;

/**
 * The old generation's static face of the running app (com.ixbeno.SudyApplication) and of its one
 * session (UserService): the signed-in user in the old model, read from and saved back to it.
 */
public final class SudyApplication {
    /** The old model of the session's user; kept while the session holds the same user, so edits stay. */
    private static User user;
    private static com.ixbeno.content.response.User userSource;

    public static Context getAppContext() {
        return BaseApplication.getContext();
    }

    public static User getCurrentUser() {
        com.ixbeno.content.response.User current = UserService.INSTANCE.currentUser();
        if (current == null) return null;
        if (current != userSource) {
            user = JSONObject.parseObject(getGson().toJson(current), User.class);
            user.e_mail = current.getEmail();
            String passwordHash = UserService.INSTANCE.password();
            user.sudy = passwordHash == null ? null : CipherUtils.encrypt(passwordHash, "CIPHER_KEY_PLACEHOLDER");
            userSource = current;
        }
        if (UserService.INSTANCE.getStateInfo() != null) {
            user.secret_remaining_views = UserService.INSTANCE.getStateInfo().secret_remaining_views;
        }
        return user;
    }

    /** Saves the user into the session, under the names the session keeps. */
    public static void setCurrentUser(User changed) {
        JSONObject json = (JSONObject) JSONObject.toJSON(changed);
        json.put("email", changed.e_mail);
        UserService.INSTANCE.saveUser(getGson().fromJson(json.toJSONString(), com.ixbeno.content.response.User.class));
        user = changed;
        userSource = UserService.INSTANCE.currentUser();
    }

    /** The account's counters and switches (get_state_info), as the session keeps them; null until fetched. */
    public static GetStateInfoR getStateInfo() {
        return UserService.INSTANCE.getStateInfo();
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName() {
        try {
            return getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The policy the app loaded at start. */
    public static PolicyParametersR getConfig() {
        PolicyParametersR config = JSONObject.parseObject(getGson().toJson(com.ixbeno.ConfigKt.getParameters()), PolicyParametersR.class);
        return config == null ? new PolicyParametersR() : config;
    }

    /** The screen's size in pixels. */
    public static Size getScreenInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static ScreenMetrics getScreenMetrics(Activity activity) {
        return new ScreenMetrics(getScreenInfo(activity).getWidth());
    }

    /** Where recordings are kept. */
    public static String getStoragePath() {
        return getAppContext().getFilesDir().getPath() + "/media/";
    }

    public static String getCachePath() {
        return getAppContext().getCacheDir().getPath();
    }

    /** Fetches the signed-in user again; the callback hears once it is saved. */
    public static void fetchUserInfo(final com.prilevio.app.api.ResponseCallback callback) {
        UserService.INSTANCE.updateUser(success -> {
            callback.onSuccess(null);
            return kotlin.Unit.INSTANCE;
        });
    }
}
