package com.prilevio.app.dialogs.kotlin

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.prilevio.app.R

/**
 * The message alerts of this generation's screens: one shows a message, a hide request closes
 * the alert that shows the same message.
 */
object AlertDialogs {

    private val showing = HashMap<String, AlertDialog>()

    fun show(activity: Activity, hide: Boolean, message: String) {
        showing.remove(message)?.dismiss()
        if (!hide) {
            showing[message] = AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(R.string.ok, null).setOnDismissListener { if (showing[message] === it) showing.remove(message) }.show()
        }
    }
}
