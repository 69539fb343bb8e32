/*
 * Reuses AppBarLayout.ScrollingViewBehavior unchanged; the Context and AttributeSet constructor
 * lets layouts name it as a behavior.
 */
package com.prilevio.app.views.kotlin

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.util.AttributeSet

class TalkDetailBehavior : AppBarLayout.ScrollingViewBehavior {
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
