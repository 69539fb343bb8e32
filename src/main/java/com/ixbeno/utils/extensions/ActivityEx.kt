package com.ixbeno.utils.extensions

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.ixbeno.R

/**
 * Tells the user that messaging needs premium, with a button to the premium screen.
 */
fun showPremiumDialog(activity: Activity) {
    MaterialDialog(activity).show {
        title(R.string.upgrade)
        message(R.string.upgrade_to_sudy_premium_to_message)
        positiveButton(R.string.upgrade) { activity.openUpgrade() }
        negativeButton(android.R.string.cancel)
    }
}
