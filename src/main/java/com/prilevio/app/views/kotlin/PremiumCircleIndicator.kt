/*
 * Shows a row of dots tracking a ViewPager's selected page, wrapping positions by the dot count so
 * looping pagers still land on a dot. Construction reads styled attributes, then fills unset sizes
 * and inflates two animators: mAnimatorOut plays on the newly selected dot, mAnimatorIn on the dot
 * being left. setViewPager must be called first; it builds the dots, registers this view as a page
 * listener and selects the current page. Each animator is one shared instance, so it is ended
 * before being pointed at another dot.
 */
package com.prilevio.app.views.kotlin

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Interpolator
import android.widget.LinearLayout
import com.prilevio.app.R

class PremiumCircleIndicator : LinearLayout, ViewPager.OnPageChangeListener {

    private var mViewpager: ViewPager? = null

    private var mAnimatorOut: Animator? = null
    private var mAnimatorIn: Animator? = null

    private val defaultCount = 5
    private var mIndicatorMargin = -1
    private var mIndicatorWidth = -1
    private var mIndicatorHeight = -1
    /**
     * Dot count and modulus for positions; until setViewPager sets it, each position maps to
     * itself.
     */
    private var mItemCount = Int.MAX_VALUE

    private var mAnimatorResId = R.animator.scale_with_alpha
    private var mAnimatorReverseResId = 0
    private var mIndicatorBackgroundResId = R.drawable.white_radius
    private var mIndicatorUnselectedBackgroundResId = R.drawable.white_radius

    private var mLastPosition = 0

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    /**
     * applyDefaults runs second because it only fills values readAttributes left unset.
     */
    private fun initialize(context: Context, attrs: AttributeSet?) {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        readAttributes(context, attrs)
        applyDefaults(context)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, com.prilevio.app.R.styleable.CircleIndicator)

            // indices into the CircleIndicator styleable
            mIndicatorWidth = typedArray.getDimensionPixelSize(6, -1)
            mIndicatorHeight = typedArray.getDimensionPixelSize(4, -1)
            mIndicatorMargin = typedArray.getDimensionPixelSize(5, -1)

            mAnimatorResId = typedArray.getResourceId(0,
                    R.animator.scale_with_alpha)
            mAnimatorReverseResId = typedArray.getResourceId(
                    1, 0)
            mIndicatorBackgroundResId = typedArray.getResourceId(
                    2, R.drawable.white_radius)
            // Falls back to the selected background just read, so one attribute can style both
            // states.
            mIndicatorUnselectedBackgroundResId = typedArray.getResourceId(
                    3, mIndicatorBackgroundResId)

            typedArray.recycle()
        }
    }

    private fun applyDefaults(context: Context) {
        // Unset sizes become 5dp; at density 2.0 that is 10.5, truncated to 10 px.
        if (mIndicatorWidth < 0) {
            mIndicatorWidth = dpToPx(5f)
        }
        if (mIndicatorHeight < 0) {
            mIndicatorHeight = dpToPx(5f)
        }
        if (mIndicatorMargin < 0) {
            mIndicatorMargin = dpToPx(5f)
        }

        mAnimatorResId = if (mAnimatorResId == 0) R.animator.scale_with_alpha else mAnimatorResId

        mAnimatorOut = AnimatorInflater.loadAnimator(context, mAnimatorResId)

        // Without a reverse animator the same resource is inflated again, giving mAnimatorIn its
        // own instance, and ReverseInterpolator plays it backwards.
        if (mAnimatorReverseResId == 0) {
            mAnimatorIn = AnimatorInflater.loadAnimator(context, mAnimatorResId)
            mAnimatorIn!!.interpolator = ReverseInterpolator()
        } else {
            mAnimatorIn = AnimatorInflater.loadAnimator(context, mAnimatorReverseResId)
        }

        if (mIndicatorBackgroundResId == 0) {
            mIndicatorBackgroundResId = R.drawable.white_radius
        }
        if (mIndicatorUnselectedBackgroundResId == 0) {
            mIndicatorUnselectedBackgroundResId = mIndicatorBackgroundResId
        }
    }

    /**
     * Set up with a new initialized [ViewPager].

     * @param viewPager a ViewPager that needs to be associated with an indicator.
     */
    fun setViewPager(viewPager: ViewPager, count: Int) {
        mViewpager = viewPager
        mItemCount = count

        // createDots marks dot 0 selected, so the last position starts there.
        mLastPosition = 0
        createDots(viewPager)

        // Removing first keeps repeated setViewPager calls from registering this view twice.
        mViewpager!!.removeOnPageChangeListener(this)
        mViewpager!!.addOnPageChangeListener(this)

        // Dot 0 is reset and the current page's dot is marked selected. count must be non-zero,
        // or the modulo throws ArithmeticException; e.g. currentItem 12 with count 5 gives 2.
        onPageSelected(mViewpager!!.currentItem % count)
    }


    fun setOnPageChangeListener(onPageChangeListener: ViewPager.OnPageChangeListener) {
        // Throws unless setViewPager ran first; remove-then-add keeps the same listener from being
        // registered twice.
        val viewPager = this.mViewpager ?: throw NullPointerException("can not find Viewpager , setViewPager first")
        viewPager.removeOnPageChangeListener(onPageChangeListener)
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // No adapter or an empty one leaves the dots and mLastPosition unchanged.
        if (mViewpager!!.adapter == null || mViewpager!!.adapter!!.count <= 0) {
            return
        }
        // end jumps a running animation to its final values on the old dot before it is
        // retargeted.
        if (mAnimatorIn!!.isRunning) {
            mAnimatorIn!!.end()
        }
        if (mAnimatorOut!!.isRunning) {
            mAnimatorOut!!.end()
        }

        var currentIndicator: View

        // With 5 dots, page 7 selects dot 2; the previous dot is found the same way.
        currentIndicator = getChildAt(mLastPosition % mItemCount)

        currentIndicator.setBackgroundResource(mIndicatorUnselectedBackgroundResId)

        mAnimatorIn!!.setTarget(currentIndicator)
        mAnimatorIn!!.start()

        currentIndicator = getChildAt(position % mItemCount)

        currentIndicator.setBackgroundResource(mIndicatorBackgroundResId)

        mAnimatorOut!!.setTarget(currentIndicator)
        mAnimatorOut!!.start()
        mLastPosition = position % mItemCount
    }

    override fun onPageScrollStateChanged(state: Int) {}

    private fun createDots(viewPager: ViewPager) {
        removeAllViews()

        val count = viewPager.adapter?.count ?: return

        // An adapter count of at least mItemCount shows all mItemCount dots; e.g. 10 with 5 items
        // gives 5, and 3 with 5 gives 3.
        var realCount = minOf(count, mItemCount)
        // An empty adapter still gets mItemCount dots, e.g. 5.
        if (realCount == 0) {
            realCount = mItemCount
        }

        if (realCount <= 0) {
            return
        }

        // Dot 0 starts selected; the rest use mAnimatorIn, and since addDot ends it before each
        // retarget, only the last of them keeps animating.
        addDot(mIndicatorBackgroundResId, mAnimatorOut!!)

        for (i in 1..realCount - 1) {
            addDot(mIndicatorUnselectedBackgroundResId, mAnimatorIn!!)
        }
    }

    private fun addDot(indicatorBackgroundId: Int, animator: Animator) {
        if (animator.isRunning) {
            animator.end()
        }
        val dot = View(context)
        dot.setBackgroundResource(indicatorBackgroundId)
        // addView with a size creates LinearLayout params, so the cast holds; margins on both
        // sides put 2 * mIndicatorMargin between dots.
        addView(dot, mIndicatorWidth, mIndicatorHeight)
        val lp = dot.layoutParams as LinearLayout.LayoutParams
        lp.leftMargin = mIndicatorMargin
        lp.rightMargin = mIndicatorMargin
        dot.layoutParams = lp
        animator.setTarget(dot)
        animator.start()
    }

    /**
     * 变速器
     */
    private class ReverseInterpolator : Interpolator {
        /**
         * Mirrors progress: 0 gives 1, 0.25 gives 0.75 and 1 gives 0.
         */
        override fun getInterpolation(value: Float): Float = Math.abs(1.0f - value)
    }

    fun dpToPx(dpi: Float): Int {
        // Adding 0.5 rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8.
        return (dpi * resources.displayMetrics.density + 0.5f).toInt()
    }
}
