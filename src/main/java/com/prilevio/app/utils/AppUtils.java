package com.prilevio.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.ixbeno.ConfigKt;
import com.ixbeno.content.response.User;
import com.ixbeno.network.ApiThrowable;
import com.facebook.common.util.UriUtil;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.model.ClientUpgradeR;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's dates and the service account, for this generation's screens: the same as the main
 * generation's Config.
 */
public class AppUtils {
    /** Two digits at least: 5 shows 05. */
    public static final java.text.DecimalFormat NUMBER_FORMAT = new java.text.DecimalFormat("00");

    /** Where the clip at a path or address is kept in the cache (a file already there stays). */
    public static java.io.File getCacheFile(String url) {
        java.io.File cache = new java.io.File(com.prilevio.app.SudyApplication.getCachePath());
        java.io.File file = new java.io.File(url);
        return cache.equals(file.getParentFile()) ? file : new java.io.File(cache, "voice_" + Integer.toHexString(url.hashCode()));
    }


    public static final SimpleDateFormat dateFormat = ConfigKt.getDateFormat();

    /** When the user's premium runs out; the server gives it in seconds. */
    public static Date expiryTime(User user) {
        String seconds = user.getVip_expiry_date();
        return new Date(seconds.matches("\\d+") ? Long.parseLong(seconds) * 1000 : 0);
    }

    /** The IM account of the app's service desk. */
    public static String serviceId() {
        return ConfigKt.getServiceId();
    }

    /** The width and height of the image at the path, read without decoding its pixels. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** The big income-verified icon of each net_assets value that has one. */
    public static final Map<String, Integer> incomeVerifyIcons = new HashMap<>();
    /** The small income-verified badge of each net_assets value. */
    public static final Map<String, Integer> incomeBadgeIcons = new HashMap<>();

    static {
        incomeVerifyIcons.put("$50K+", R.mipmap.ic_verify_income_50k);
        incomeVerifyIcons.put("$100K+", R.mipmap.ic_verify_income_100k);
        incomeVerifyIcons.put("$200K+", R.mipmap.ic_verify_income_200k);
        incomeVerifyIcons.put("$500K+", R.mipmap.ic_verify_income_500k);
        incomeVerifyIcons.put("$1M+", R.mipmap.ic_verify_income_1m);
        for (String income : com.prilevio.app.utils.kotlin.Choices.ChoiceLists.INSTANCE.incomeValues()) {
            incomeBadgeIcons.put(income, R.mipmap.ic_income_normal);
        }
    }

    /** The most precise place first, e.g. "Austin, Texas, United States"; empty parts are left out. */
    public static String formatLocation(String country, String state, String city) {
        StringBuilder text = new StringBuilder();
        for (String part : Arrays.asList(city, state, country)) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : ", ").append(part);
            }
        }
        return text.toString();
    }

    /** A text kept in the preference file, "" when none. */
    public static String getPreference(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putPreference(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Keeps on the device that the user blocked userId (ids separated by backticks). */
    public static void saveBlockedUser(Context context, String userId) {
        String blocked = getPreference(context, "sudy_setting", "KEY_BLOCKED_USER");
        putPreference(context, "sudy_setting", "KEY_BLOCKED_USER", blocked.isEmpty() ? userId : blocked + "`" + userId);
    }

    public static boolean isBlockedUser(String userId) {
        String blocked = getPreference(SudyApplication.getAppContext(), "sudy_setting", "KEY_BLOCKED_USER");
        return Arrays.asList(blocked.split("`")).contains(userId);
    }

    /** A failure worth asking again: the server could not be reached. */
    public static boolean isRetryableError(String code) {
        return ApiThrowable.NetWorkError.equals(code);
    }

    /** A day as yyyy-MM-dd, month counted from 1. */
    public static String formatDate(int year, int month, int day) {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** Typed text without the characters outside the basic plane (emoji), which the profile fields don't keep. */
    public static String filterText(String text) {
        return text == null ? "" : text.replaceAll("[\\x{10000}-\\x{10FFFF}]", "");
    }

    /** Offers the new version that the server reports; a required one can't be put off. */
    public static void checkUpgrade(android.app.Activity activity, ClientUpgradeR upgrade) {
        if (upgrade == null || !upgrade.needUpgrade()) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.upgrade, null);
        dialog.message(null, upgrade.version_description, null);
        dialog.cancelable(!upgrade.requireMandatoryUpgrade());
        dialog.positiveButton(R.string.upgrade, null, d -> {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + activity.getPackageName())));
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
    }

    /** The address Fresco draws a bundled image from. */
    public static Uri resourceUri(int resId) {
        return UriUtil.getUriForResourceId(resId);
    }
}
