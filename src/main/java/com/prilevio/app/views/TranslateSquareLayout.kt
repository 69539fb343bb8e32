/*
 * A SquareLayout that can be shifted up visually; setScrollTop(40) sets translationY to -40
 * without changing its layout.
 */
package com.prilevio.app.views

import android.content.Context
import android.util.AttributeSet

class TranslateSquareLayout : SquareLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    fun setScrollTop(scrollTop: Int) {
        translationY = -scrollTop.toFloat()
    }
}
