/*
 * A Toolbar whose touch handling depends on its alpha.
 */
package com.prilevio.app.views.kotlin

import android.content.Context
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.MotionEvent

class NoInterceptToolbar : Toolbar {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // From 0.8 upward the touch is reported unhandled; below it, e.g. at 0.5, normal Toolbar
        // handling runs.
        return if (alpha >= 0.8f) false else super.onTouchEvent(event)
    }
}
