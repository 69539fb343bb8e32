/*
 * A pager whose pages are drawn shifted up by half the value given to setScrollTop, e.g. 100 moves
 * them 50 px.
 */
package com.prilevio.app.views.kotlin

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.ixbeno.widgets.ViewPagerFixed

class TranslateViewPager : ViewPagerFixed {
    private var scrollOffset = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)


    override fun dispatchDraw(canvas: Canvas?) {
        // save and restore keep the shift to this draw; layout and touch positions stay put.
        canvas?.save()
        canvas?.translate(0f, -scrollOffset / 2)
        super.dispatchDraw(canvas)
        canvas?.restore()
    }

    fun setScrollTop(scrollTop: Int) {
        scrollOffset = scrollTop.toFloat()
        invalidate()
    }
}
