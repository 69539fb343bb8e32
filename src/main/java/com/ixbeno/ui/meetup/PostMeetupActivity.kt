package com.ixbeno.ui.meetup

import android.content.Context
import com.ixbeno.content.request.SubmitMeetup
import com.ixbeno.ui.base.PostTextActivity
import org.jetbrains.anko.startActivity

/**
 * Posts a meetup of the kind in the "data" extra; the caller's done runs once it is stored.
 */
class PostMeetupActivity : PostTextActivity() {

    private val type by lazy { intent.getStringExtra("data") ?: "1" }

    override fun send(text: String) = SubmitMeetup(type, text).request(true)

    override fun onSent() {
        posted?.invoke()
        posted = null
    }

    companion object {
        private var posted: (() -> Unit)? = null

        fun start(context: Context, type: String, done: () -> Unit) {
            posted = done
            context.startActivity<PostMeetupActivity>("data" to type)
        }
    }
}
