package com.prilevio.app.utils;

import android.app.Activity;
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
import com.ixbeno.ui.common.UserProfileActivity;
import com.prilevio.app.SudyApplication;
import com.ixbeno.utils.BlockUserEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.model.User;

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

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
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
        sendMail(activity, "mailto:" + (user == null ? "" : "?subject=" + Uri.encode(user.user_id)));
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
        return today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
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
}
