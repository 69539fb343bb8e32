/*
 * Draws concentric rings that drift outward in a loop: a 0-to-100 ValueAnimator repeating every
 * 500 ms invalidates the view each frame, and onDraw offsets every ring by that fraction of
 * circleSpacing. start and stop control the loop.
 */
package com.prilevio.app.views.kotlin

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.UserSession

class SoundCircleView : View {

    private var circleCount = 0

    private val paint = Paint().apply {
        color = UserSession.color(R.color.c85)
        strokeWidth = UserSession.dimensionPixelSize(R.dimen._1dp).toFloat()
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    private val animator = ValueAnimator.ofInt(0, 100).apply {
        duration = 500L
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { postInvalidate() }
    }

    private var circleSpacing = UserSession.dimensionPixelSize(R.dimen._6dp)

    constructor(context: Context) : super(context)
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val value = animator.animatedValue as Int
        if (canvas != null) {
            for (i in 0 until circleCount) {
                // Inner rings are more opaque; with 5 rings alpha runs from 168 at i = 0 down to
                // 25 at i = 4.
                paint.alpha = (168 - i / circleCount.toFloat() * 178).toInt()
                // Each ring starts at a quarter of the width plus i spacings and grows by one
                // spacing per cycle, so at restart it sits where the next ring began.
                canvas.drawCircle(canvas.width.toFloat() / 2, canvas.height.toFloat() / 2,
                        canvas.width.toFloat() / 4 + circleSpacing * i + value.toFloat() / 100 * circleSpacing, paint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // e.g. width 240 with 12 px spacing gives 240 / 4 / 12 = 5 rings.
        circleCount = width / 4 / circleSpacing
    }

    fun start() {
        animator.start()
    }

    fun stop() {
        animator.cancel()
        clearAnimation()
    }
}
