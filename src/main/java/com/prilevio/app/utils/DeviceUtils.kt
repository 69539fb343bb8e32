package com.prilevio.app.utils

import android.content.res.Configuration
import android.content.res.Resources
import com.ixbeno.utils.Translator
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.UserSession
import java.util.Locale

/**
 * Locale helpers: languages are stored under their default-locale names and shown in the
 * user's language.
 */
object DeviceUtils {

    /**
     * [resources] switched to the default (English) locale; [setLocale] switches them back.
     */
    @JvmStatic
    fun defaultLocaleResources(resources: Resources): Resources {
        setLocale(resources, Locale.ENGLISH)
        return resources
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun setLocale(resources: Resources, locale: Locale) {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /** An education as the lists show it. */
    @JvmStatic
    fun formatEducation(education: String?): String = Translator.translateEducation(education ?: "")

    /**
     * The name of a stored language in the user's language; a name not in the list stays as it is.
     */
    @JvmStatic
    fun localizeLanguage(language: String): String {
        val resources = UserSession.app.resources
        val locale = resources.configuration.locale
        val stored = defaultLocaleResources(resources).getStringArray(R.array.languages)
        setLocale(resources, locale)
        return resources.getStringArray(R.array.languages).getOrElse(stored.indexOf(language)) { language }
    }
}
