package com.ixbeno.dialog

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.prilevio.app.activities.WebViewActivity

/**
 * A link in a text that opens the page at [url] with [title].
 */
class PolicySpan(private val title: String, private val url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        widget.context.startActivity(Intent(widget.context, WebViewActivity::class.java)
                .putExtra("data", url)
                .putExtra("title", title))
    }
}
