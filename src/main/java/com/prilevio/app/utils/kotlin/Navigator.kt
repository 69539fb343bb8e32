package com.prilevio.app.utils.kotlin

import android.content.Context
import com.ixbeno.ui.talks.SubmitAnswerActivity
import com.prilevio.app.activities.kotlin.talks.detail.TalkDetailState

object Navigator {

    /** The answer editor for the talk that state shows: the main generation's one. */
    fun openWriteAnswer(context: Context, state: TalkDetailState) = SubmitAnswerActivity.start(context, state.talkId)
}
