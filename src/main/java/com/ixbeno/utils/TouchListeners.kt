package com.ixbeno.utils

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

object TouchListeners {

    /**
     * Lets the links (ClickableSpans) of a TextView's text be tapped: a touch that ends on a link
     * runs it. Touches elsewhere are consumed too, so the text itself does nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    val listener = View.OnTouchListener { view, event ->
        val textView = view as? TextView
        val text = textView?.text as? Spanned
        if (textView != null && text != null && event.action == MotionEvent.ACTION_UP) {
            val layout = textView.layout
            if (layout != null) {
                val x = event.x.toInt() - textView.totalPaddingLeft + textView.scrollX
                val y = event.y.toInt() - textView.totalPaddingTop + textView.scrollY
                val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()?.onClick(textView)
            }
        }
        true
    }
}
