/*
 * Saves and restores two filter objects as Gson JSON strings in the "app_settings" preferences,
 * one key per filter. Each load reads its key and falls back to a new default object when nothing
 * is stored. Each save serializes the whole object and replaces the previous value.
 */
package com.prilevio.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prilevio.app.model.MomentsListSetting;
import com.prilevio.app.model.SudyListSetting;

import java.util.ArrayList;

/**
 * The list filters the user chose (moments, users), kept in the app's preferences as JSON. With
 * none stored, a filter shows everything.
 */
public class AppSettings {
    private static final Gson GSON = new Gson();

    public static MomentsListSetting loadMomentSetting(Context context) {
        MomentsListSetting setting = read(context, "moment_setting", MomentsListSetting.class);
        // With nothing stored the filter holds an empty string, 1010 and an empty list.
        return setting != null ? setting : new MomentsListSetting("", 1010, new ArrayList<String>());
    }

    public static void saveMomentSetting(Context context, MomentsListSetting setting) {
        write(context, "moment_setting", setting);
    }

    public static SudyListSetting getSudyListSetting(Context context) {
        SudyListSetting setting = read(context, "sudy_list_setting", SudyListSetting.class);
        return setting != null ? setting : new SudyListSetting();
    }

    public static void saveSudyListSetting(Context context, SudyListSetting setting) {
        write(context, "sudy_list_setting", setting);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    private static <T> T read(Context context, String key, Class<T> type) {
        // An absent key yields null from getString, and Gson's fromJson returns null for null
        // input, which the loaders turn into defaults.
        return GSON.fromJson(prefs(context).getString(key, null), type);
    }

    private static void write(Context context, String key, Object setting) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a read straight after sees the new value.
        prefs(context).edit().putString(key, GSON.toJson(setting)).apply();
    }
}
