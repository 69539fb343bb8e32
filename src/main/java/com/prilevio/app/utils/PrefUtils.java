package com.prilevio.app.utils;

import android.content.Context;

import com.ixbeno.utils.extensions.PreferencesKt;

/**
 * The old screens' stored settings, kept in the main generation's preference files
 * (com.ixbeno.utils.extensions.PreferencesKt) where it holds the same setting.
 */
public class PrefUtils {

    public static void saveUserType(Context context, String userType) {
        context.getSharedPreferences("SUDY_CONFIG", Context.MODE_PRIVATE).edit()
                .putString("USER_TYPE", userType).apply();
    }

    public static void setProfileCompletion(Context context, int completed) {
        PreferencesKt.setProfileCompleted(completed);
    }

    public static int getProfileCompletion(Context context) {
        return PreferencesKt.getProfileCompleted();
    }

    public static void setChineseCdn(Context context, int cdn) {
        PreferencesKt.setChineseCdn(cdn);
    }

    /** The CDN saved by setChineseCdn (1 Chinese, 2 other); until then the channel's. */
    public static int getChineseCdn(Context context) {
        return context.getSharedPreferences("SUDY_CONFIG", Context.MODE_PRIVATE)
                .getInt("CHINESE_CDN_", PreferencesKt.getCdnType());
    }
}
