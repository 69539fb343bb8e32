package com.prilevio.app.utils.kotlin

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.ixbeno.UserService
import com.prilevio.app.R

object Navigator {

    /**
     * Lets a signed-in user comment on the moment of [userId] (or answer [commentUserId]) and calls
     * [dismissListener] at once; anyone else is told that comments wait for the profile review.
     */
    fun showPreventDialog(activity: Activity, userId: String, commentUserId: String, cancelable: Boolean = true,
                          dismissListener: () -> Unit = {}) {
        if (UserService.isLoggedIn()) return dismissListener()
        MaterialDialog(activity).show {
            message(R.string.after_passing_the_profile_review_moment)
            cancelable(cancelable)
            onDismiss { dismissListener() }
        }
    }
}
