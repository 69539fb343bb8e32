// Stand-in for Flashbar (com.andrognito.flashbar), which no registry serves: only the members this app calls.
package com.andrognito.flashbar.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

/** Slides a bar view in (enter) or out (exit) along its height. */
class FlashAnim internal constructor(private val animator: ObjectAnimator) {

    interface InternalAnimListener {
        fun onStart()
        fun onUpdate(progress: Float)
        fun onStop()
    }

    fun start(listener: InternalAnimListener? = null) {
        if (listener != null) {
            animator.addUpdateListener { listener.onUpdate(it.animatedFraction) }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) = listener.onStart()
                override fun onAnimationEnd(animation: Animator) = listener.onStop()
            })
        }
        animator.start()
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = FlashAnimRetriever(context)
    }
}

class FlashAnimRetriever internal constructor(private val context: Context) {
    fun animateBar() = FlashAnimBarBuilder(context)
}

class FlashAnimBarBuilder internal constructor(private val context: Context) {
    private var entering = true
    private var fromTop = false
    private var duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    private var view: View? = null

    fun enter() = apply { entering = true }
    fun exit() = apply { entering = false }
    fun fromTop() = apply { fromTop = true }
    fun duration(millis: Long) = apply { duration = millis }
    fun withView(view: View) = apply { this.view = view }

    fun build(): FlashAnim {
        val target = requireNotNull(view) { "withView was not called" }
        val height = (if (target.height > 0) target.height else target.measuredHeight).toFloat()
        val away = if (fromTop) -height else height
        val animator = if (entering) ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, away, 0f)
        else ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, away)
        animator.duration = duration
        return FlashAnim(animator)
    }
}
