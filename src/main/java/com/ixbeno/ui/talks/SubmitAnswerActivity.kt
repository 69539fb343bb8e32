/*
 * send submits the text as an answer to the talk whose id is in the "data" extra. onSent then
 * posts two events that both carry that talk id.
 */
package com.ixbeno.ui.talks

import android.content.Context
import com.ixbeno.content.request.SubmitAnswer
import com.ixbeno.ui.base.PostTextActivity
import com.ixbeno.utils.AnswerLikedMutation
import com.ixbeno.utils.SubmitAnswerSuccess
import com.torririx.base.util.ex.EventBus
import org.jetbrains.anko.startActivity

/**
 * Answers the talk in the "data" extra.
 */
class SubmitAnswerActivity : PostTextActivity() {

    /**
     * Without the extra, the talk id is empty and is still sent.
     */
    private val talkId by lazy { intent.getStringExtra("data") ?: "" }

    override fun send(text: String) = SubmitAnswer(talkId, text).request(true)

    override fun onSent() {
        // AnswerLikedMutation goes out before SubmitAnswerSuccess. Its answerId field receives the
        // talk id here.
        EventBus.post(AnswerLikedMutation(talkId))
        EventBus.post(SubmitAnswerSuccess(talkId))
    }

    companion object {
        fun start(context: Context, talkId: String) {
            context.startActivity<SubmitAnswerActivity>("data" to talkId)
        }
    }
}
