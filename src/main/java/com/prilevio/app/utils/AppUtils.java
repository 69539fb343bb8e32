package com.prilevio.app.utils;

import android.graphics.BitmapFactory;

import com.ixbeno.ConfigKt;
import com.ixbeno.content.response.User;

import java.text.SimpleDateFormat;
import java.util.Date;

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
}
