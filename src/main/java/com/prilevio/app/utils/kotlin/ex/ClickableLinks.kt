package com.prilevio.app.utils.kotlin.ex

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows [text] with the first occurrence of each of [links] in the colour of the same index,
 * underlined when [underline]; a tap on it runs the action of the same index.
 */
fun TextView.setClickableLinks(text: String, links: Array<String>, colors: Array<Int>, underline: Boolean,
                               actions: Array<() -> Unit>) {
    val span = SpannableString(text)
    links.forEachIndexed { index, link ->
        val start = text.indexOf(link)
        if (start >= 0) span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = actions[index]()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = colors[index]
                ds.isUnderlineText = underline
            }
        }, start, start + link.length, 0)
    }
    setText(span)
    movementMethod = LinkMovementMethod.getInstance()
}
