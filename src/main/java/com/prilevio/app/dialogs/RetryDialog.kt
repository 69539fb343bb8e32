package com.prilevio.app.dialogs

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.prilevio.app.R
import com.prilevio.app.utils.LocationManager

/** Tells that the device could not be located, and offers to try again. */
class RetryDialog(private val activity: Activity) {

    fun show() {
        MaterialDialog(activity)
                .message(R.string.get_location_failed)
                .positiveButton(R.string.retry) { LocationManager.getInstance().requestLocation(activity) }
                .negativeButton(R.string.cancel)
                .show()
    }
}
