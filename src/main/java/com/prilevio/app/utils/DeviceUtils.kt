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

    /** A text the server names (a sugar's name) in the user's language. */
    @JvmStatic
    fun formatText(text: String?): String = Translator.translate(text ?: "")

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

    /** The app's language, as the server's texts are asked for in it ("zh", "en"...). */
    @JvmStatic
    fun getLanguage(): String = com.ixbeno.utils.extensions.getLanguageCode()

    /** Chinese shows a discount as the share of the price paid (20% off shows 80). */
    @JvmStatic
    fun useInvertedDiscount() = getLanguage() == "zh"

    /** No language here shows a discount in tenths. */
    @JvmStatic
    fun useDecimalDiscount() = false

    /** Whether the user's language is Chinese. */
    @JvmStatic
    fun isChineseLocale(): Boolean = Locale.getDefault().language == Locale.CHINESE.language

    /** The same as [getLanguage], under the name the profile requests call. */
    @JvmStatic
    fun language(): String = getLanguage()

    /** Whether dates are shown as numbers rather than with a month's name: the main generation's rule. */
    @JvmStatic
    fun isLocaleDateFormat(): Boolean = com.ixbeno.useDateFormat()
}
