// Stand-in for Flashbar (com.andrognito.flashbar), which no registry serves: only the members this app calls.
package com.andrognito.flashbar

import android.app.Activity
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/** A message bar shown on top of the activity's content, removed after its duration. */
class Flashbar private constructor(private val builder: Builder) {

    enum class Gravity { TOP }

    fun show() {
        val activity = builder.activity
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val dp = activity.resources.displayMetrics.density
        // The bar here is a plain TextView added to the content view with no enter or exit
        // animation, unlike Flashbar, which animates its bar in and out.
        val bar = TextView(activity).apply {
            text = builder.message
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val pad = (16 * dp).toInt()
            setPadding(pad, pad, pad, pad)
            builder.backgroundColor?.let { setBackgroundColor(it) }
            if (builder.castShadow) elevation = 4 * dp
        }
        val gravity = when (builder.gravity) {
            Gravity.TOP -> android.view.Gravity.TOP
        }
        root.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity))
        if (builder.duration > 0) bar.postDelayed({ root.removeView(bar) }, builder.duration)
    }

    class Builder(internal val activity: Activity) {
        internal var gravity = Gravity.TOP
        internal var duration = -1L
        internal var castShadow = true
        internal var backgroundColor: Int? = null
        internal var message: String? = null

        fun gravity(gravity: Gravity) = apply { this.gravity = gravity }
        fun duration(milliseconds: Long) = apply { duration = milliseconds }
        fun castShadow(shadow: Boolean) = apply { castShadow = shadow }
        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun message(message: String) = apply { this.message = message }
        fun build() = Flashbar(this)
    }
}
