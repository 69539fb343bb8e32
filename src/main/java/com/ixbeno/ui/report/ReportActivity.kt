package com.ixbeno.ui.report

import android.content.Context
import com.ixbeno.content.request.Report
import com.ixbeno.ui.base.PostTextActivity
import org.jetbrains.anko.startActivity

/**
 * Reports a user's answer or story with the reason the user writes.
 */
class ReportActivity : PostTextActivity() {

    override fun send(text: String) = intent.run {
        Report(getStringExtra("type") ?: "", getStringExtra("user") ?: "", getStringExtra("answer") ?: "",
            getStringExtra("story") ?: "", text).request(true)
    }

    companion object {
        fun start(context: Context, type: String, userId: String = "", answerId: String = "", storyId: String = "") {
            context.startActivity<ReportActivity>("type" to type, "user" to userId, "answer" to answerId, "story" to storyId)
        }
    }
}
