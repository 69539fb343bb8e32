package com.prilevio.app.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixbeno.ui.common.UserProfileActivity;
import com.ixbeno.utils.extensions.TimeFormatKt;
import com.prilevio.app.SudyApplication;
import com.ixbeno.utils.BlockUserEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.model.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the screens: the keyboard, pickers and handing things to other apps.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** Opens the mail app for a mailto: address; nothing happens when there is none. */
    public static void sendMail(Activity activity, String mailto) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto)));
        } catch (ActivityNotFoundException e) {
            // no mail app
        }
    }

    /** A waiting dialog with the given text, which the user can't dismiss. */
    public static MaterialDialog createLoadingDialog(Context context, int text) {
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(text, null, null);
        dialog.cancelable(false);
        return dialog;
    }

    /** Whether an answer's body carries the success code. */
    public static boolean isSuccess(String body) {
        try {
            return "200".equals(JSONObject.parseObject(body).getString("code"));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getTextString(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    public static void showSoftInput(Context context, View view) {
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    /** A date picker between start and end, opened at selected. */
    public static void showDatePicker(Context context, Calendar start, Calendar end, Calendar selected,
                                      DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(context, listener, selected.get(Calendar.YEAR),
                selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hide(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /** Whether the user may post moments: 0 yes, 1 not before their profile passes review, 2 barred from moments. */
    public static int getReviewStatus(Context context) {
        if (!com.ixbeno.UserService.INSTANCE.hasMomentsAccess()) return 2;
        return com.ixbeno.UserService.INSTANCE.isReviewed() ? 0 : 1;
    }

    /** The device can locate itself: by GPS or by the network. */
    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    /** Opens the system's location settings. */
    public static void requestLocationSettings(Activity activity) {
        activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /** A flag kept in the preferences file named file. */
    public static boolean getSharedBoolean(Context context, String file, String key, boolean fallback) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, fallback);
    }

    public static void putSharedBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /** Tells the app's screens that the user has blocked userId. */
    public static void notifyBlocked(Context context, String userId) {
        EventBus.getInstance().post(new BlockUserEvent(userId));
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The address Fresco loads a drawable resource from. */
    public static Uri getResourceUri(int id) {
        return new Uri.Builder().scheme("res").path(String.valueOf(id)).build();
    }

    /**
     * Forgets what the device keeps of the user. The app keeps no profiles on the device (each
     * screen asks the server), so there is nothing to drop.
     */
    public static void removeCachedUser(String userId) {
    }

    /** A distance in km, to one decimal. */
    public static final java.text.DecimalFormat distanceFormat = new java.text.DecimalFormat("0.#");

    /** The targets (the app's own accounts) anyone may always write to. */
    public static boolean isAllowed(String targetId) {
        return TimeFormatKt.isSpecialUserId(targetId);
    }

    /** What the user's account state lets them do about messages. */
    public static MessagePermission getPermission() {
        com.ixbeno.utils.enums.MessagePermission permission = com.ixbeno.UserService.INSTANCE.messagePermission();
        if (permission instanceof com.ixbeno.utils.enums.MessagePermission.TimedPrivilege) return MessagePermission.CoverToast;
        if (permission == com.ixbeno.utils.enums.MessagePermission.PendingReview.INSTANCE) return MessagePermission.Toast;
        if (permission == com.ixbeno.utils.enums.MessagePermission.NoVip.INSTANCE) return MessagePermission.Upgrade;
        return MessagePermission.Normal;
    }

    /** Finds a row's views. */
    public static final class ViewFinder {
        public static View find(View view, int id) {
            return view.findViewById(id);
        }
    }

    /** Saves the user as the session's user. */
    public static void saveUser(Context context, User user) {
        SudyApplication.setCurrentUser(user);
    }

    public static void sendBroadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    /** Opens the mail app to write to the app's team, about the user (or none). */
    public static void sendContactEmail(Activity activity, User user) {
        sendMail(activity, "mailto:support_jp@app.example" + (user == null ? "" : "?subject=" + Uri.encode(user.user_id)));
    }

    /** The place at these coordinates, or null when they are not numbers. */
    public static Location parseLocation(String longitude, String latitude) {
        try {
            Location location = new Location("");
            location.setLongitude(Double.parseDouble(longitude));
            location.setLatitude(Double.parseDouble(latitude));
            return location;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** A yyyy-MM-dd date; an unreadable one is now. */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    /** Whole years from a yyyy-MM-dd birthday to today. */
    public static int ageOf(String birthday) {
        Calendar born = Calendar.getInstance();
        born.setTime(parseDate(birthday));
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        return today.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) ? age - 1 : age;
    }

    /** The age from the birthday's time in seconds, else from its yyyy-MM-dd date. */
    public static int formatAge(String birthdayTimestamp, String birthday) {
        try {
            return ageOf(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(birthdayTimestamp) * 1000)));
        } catch (NumberFormatException e) {
            return ageOf(birthday);
        }
    }

    /** A time in milliseconds as the lists show it: the hour today, else the date. */
    public static String formatTime(long millis) {
        return TimeFormatKt.formatTime(String.valueOf(millis / 1000));
    }

    /** Opens the user's profile. */
    public static void openUserProfile(Context context, String userId, String name, String avatar) {
        UserProfileActivity.Companion.start(context, userId);
    }

    public static int toIntOrDefault(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The Google Play price list is asked for only outside the China channel. */
    public static boolean useAndroidPriceList = !com.ixbeno.ConfigKt.isCN();

    /** The data part of an answer's body. */
    public static String dataOf(String body) {
        return JSONObject.parseObject(body).getString("data");
    }

    /** The day a verification went through, as the share picture shows it. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** A day given in milliseconds, as DATE_FORMAT writes it. */
    public static String formatDate(long millis) {
        return DATE_FORMAT.format(new java.util.Date(millis));
    }

    /** Whether the picture at uri is in the image loader's disk cache. */
    public static boolean isImageCached(Context context, Uri uri) {
        return Fresco.getImagePipeline().isInDiskCacheSync(uri);
    }

    /** The file that holds the cached picture at uri. */
    public static File getCachedImageFile(Context context, Uri uri) {
        return ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null))).getFile();
    }

    public static void copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void shareToTwitter(Activity activity, File picture, String text) {
        shareTo(activity, "com.twitter.android", picture, text, 5);
    }

    public static void shareToInstagram(Activity activity, File picture) {
        shareTo(activity, "com.instagram.android", picture, null, -1);
    }

    private static void shareTo(Activity activity, String app, File picture, String text, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(app).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(activity, "com.ixbeno.FileProvider", picture))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // the app is not installed
        }
    }

    /** What a share screen leaves behind when it closes: its pictures stay in the cache for the next share. */
    public static void release() {
    }
}
