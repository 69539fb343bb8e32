/*
 * Wraps the SharedPreferences that PrefsHolder holds: reads go straight to it, while writes gather
 * in an Editor whose put calls chain and take effect only once save or apply is called.
 */
package com.prilevio.app.utils.kotlin

import android.content.SharedPreferences
import com.torririx.base.util.PrefsHolder

/**
 * The app's stored settings (the main generation's preferences file).
 */
object PrefsManager {

    fun getBoolean(key: String, defValue: Boolean): Boolean = PrefsHolder.prefs.getBoolean(key, defValue)

    fun edit(): Editor = Editor(PrefsHolder.prefs.edit())

    fun getInt(key: String): Int = PrefsHolder.prefs.getInt(key, 0)

    /**
     * A stored null falls back to defValue, so the result is never null.
     */
    fun getString(key: String, defValue: String): String = PrefsHolder.prefs.getString(key, defValue) ?: defValue

    class Editor(private val editor: SharedPreferences.Editor) {

        fun put(key: String, value: Boolean): Editor = apply { editor.putBoolean(key, value) }

        fun putInt(key: String, value: Int): Editor = apply { editor.putInt(key, value) }

        fun save() = editor.apply()

        fun apply() = save()
    }
}
