/*
 * Posts a moment made of the written text and the picture paths that launch passes under "data".
 * Once the request emits, it posts MomentsPublished(true) on the EventBus.
 */
package com.ixbeno.ui.common

import android.content.Context
import com.ixbeno.content.request.SubmitMoment
import com.ixbeno.ui.base.PostTextActivity
import com.ixbeno.utils.MomentsPublished
import com.torririx.base.util.ex.EventBus
import org.jetbrains.anko.startActivity

/**
 * Posts a moment: the text written here with the pictures chosen for it.
 */
class PostMomentsActivity : PostTextActivity() {

    /**
     * When "data" is missing, the text is posted with no pictures.
     */
    override fun send(text: String) = SubmitMoment(text, intent.getStringArrayListExtra("data") ?: emptyList<String>()).request(true)

    override fun onSent() = EventBus.post(MomentsPublished(true))

    companion object {
        fun launch(context: Context, paths: List<String>) {
            context.startActivity<PostMomentsActivity>("data" to ArrayList(paths))
        }
    }
}
