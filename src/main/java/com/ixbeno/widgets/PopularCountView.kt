package com.ixbeno.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Shows the user's popularity score, 0 to 100, as a bar.
 */
class PopularCountView(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    init {
        max = 100
    }
}
