package com.prilevio.app.utils.kotlin.ex

import android.app.Activity
import android.net.Uri
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.ixbeno.ui.talks.SugarTalkActivity
import com.prilevio.app.utils.KeyboardUtils

/** Shows [text] with its first [link] in [color] (underlined if asked); tapping the link runs [onClick]. */
fun TextView.linkText(text: String, link: String, color: Int, underline: Boolean, onClick: () -> Unit) {
    val span = SpannableString(text)
    val start = text.indexOf(link)
    if (start >= 0) span.setSpan(object : SugarTalkActivity.StyledClickableSpan(color, underline) {
        override fun onClick(widget: View) = onClick()
    }, start, start + link.length, 0)
    setText(span)
    movementMethod = LinkMovementMethod.getInstance()
}

/** Opens the user's mail app with a mail to [to] already written. */
fun sendEmail(activity: Activity, to: String, subject: String, body: String) =
    KeyboardUtils.sendMail(activity, "mailto:$to?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}")
