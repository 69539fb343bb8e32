/*
 * A ViewPager that ignores all touch input, neither intercepting nor handling events, so swipes
 * never turn pages and pages change only through code such as setCurrentItem.
 */
package com.prilevio.app.views.kotlin

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 不拦截滑动手势的ViewPager
 */
class NoScrollViewPager : ViewPager {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
