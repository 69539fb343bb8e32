package com.prilevio.app.activities.kotlin.login

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AlertDialog
import com.prilevio.app.R
import com.ixbeno.dialog.PrivacyDialog
import com.prilevio.app.dialogs.kotlin.DialogBuilder
import com.prilevio.app.utils.DeviceUtils
import com.torririx.base.util.ex.EventBus
import java.util.Locale

// The members the old sign-up screens call on shared classes, under the names they use.

/** The reward the finished sign-up brings. */
operator fun DialogBuilder.invoke(activity: Activity, coins: Int): AlertDialog.Builder = AlertDialog.Builder(activity)
        .setMessage(String.format(activity.getString(R.string.add_your_profile_info_you_will_get_49_coins_rewarded), coins.toString()))
        .setPositiveButton(R.string.got_it, null)

/** The resources in English: list values go to the server in English, whatever the user reads. */
fun DeviceUtils.getResources(resources: Resources): Resources =
        Resources(resources.assets, resources.displayMetrics, Configuration(resources.configuration).apply { setLocale(Locale.ENGLISH) })

/** Puts [locale] back on [resources]. */
@Suppress("DEPRECATION")
fun DeviceUtils.setResources(resources: Resources, locale: Locale) =
        resources.updateConfiguration(Configuration(resources.configuration).apply { setLocale(locale) }, resources.displayMetrics)

fun <T> EventBus.toObservable(type: Class<T>) = observe(type)

/** The first-run privacy dialog; declining it closes the app's screens. */
fun DialogBuilder.showDialog(activity: Activity) = PrivacyDialog(activity, true) { agree -> if (!agree) activity.finishAffinity() }.show()
