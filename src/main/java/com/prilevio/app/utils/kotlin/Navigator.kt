package com.prilevio.app.utils.kotlin

import android.app.Activity
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.ixbeno.UserService
import com.ixbeno.ui.talks.SubmitAnswerActivity
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.talks.detail.TalkDetailState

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

    /** The answer editor for the talk that state shows: the main generation's one. */
    fun openWriteAnswer(context: Context, state: TalkDetailState) = SubmitAnswerActivity.start(context, state.talkId)
}
