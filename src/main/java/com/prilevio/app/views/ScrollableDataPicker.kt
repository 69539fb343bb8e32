/*
 * A DatePicker that, on each touch-down, asks its ancestors not to intercept the gesture, keeping
 * drags inside the picker.
 */
package com.prilevio.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.DatePicker

/**
 * 按下时禁止父布局拦截触摸事件的DatePicker
 */
class ScrollableDataPicker : DatePicker {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
        }
        // False keeps the picker's own child wheels receiving events.
        return false
    }

}
