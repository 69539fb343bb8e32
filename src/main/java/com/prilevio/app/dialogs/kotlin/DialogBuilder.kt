package com.prilevio.app.dialogs.kotlin

import android.content.Context
import android.support.v7.app.AlertDialog
import com.prilevio.app.R

/**
 * The yes/no dialogs of this generation's screens.
 */
object DialogBuilder {

    /** Asks the user to confirm; [onConfirm] runs on yes. */
    fun confirm(context: Context, onConfirm: () -> Unit) {
        AlertDialog.Builder(context).setMessage(R.string.are_you_sure)
                .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
                .setNegativeButton(R.string.no, null).show()
    }

    /** A notice with [title], [message] and one button that closes it. */
    @JvmStatic
    fun create(context: Context, title: Int, message: String, positive: String, cancelable: Boolean): AlertDialog =
            AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(positive, null).setCancelable(cancelable).create()
}
