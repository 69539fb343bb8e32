/*
 * Opens the preferences file named after the package plus "_preferences" only once, on the first
 * use of prefs.
 */
package com.torririx.base.util

import android.content.Context
import android.content.SharedPreferences
import com.torririx.base.BaseApplication

/**
 * The app's default shared preferences.
 */
object PrefsHolder {
    /**
     * The first read needs the BaseApplication instance to exist already.
     */
    val prefs: SharedPreferences by lazy {
        BaseApplication.context.getSharedPreferences(BaseApplication.context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
}
