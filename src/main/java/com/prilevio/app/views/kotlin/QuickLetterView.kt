/*
 * A vertical strip of one-letter labels that turns a finger's vertical position into a letter
 * index and publishes it on action. Setting letters rebuilds the labels and itemHeight; onLayout
 * recomputes itemHeight once the real height is known, and onTouchEvent divides the touch y by it.
 */
package com.prilevio.app.views.kotlin

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prilevio.app.R
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class QuickLetterView : LinearLayout {
    private var lastIndex = -1
    private var itemHeight = 0.0f

    val action: Subject<Int> = PublishSubject.create<Int>().toSerialized()
    var letters: List<String> = arrayListOf<String>()
        set(value) {
            field = value
            removeAllViews()
            // Height 0 with weight 1 shares the strip's height equally; each entry needs at least
            // one character for substring(0, 1).
            val layoutParams = LinearLayout.LayoutParams(-1, 0)
            layoutParams.weight = 1f
            for (letter in value) {
                val view = View.inflate(context, R.layout.item_quick_letter, null) as TextView
                view.text = letter.substring(0, 1)
                view.textSize = 8.0f
                view.setTextColor(UserSession.color(R.color.c5))
                view.layoutParams = layoutParams
                addView(view)
            }
            // Integer division, and 0 before the first layout; e.g. height 260 with 26 letters
            // gives 10.
            itemHeight = if (value.isEmpty()) 0.0f else (height / value.size).toFloat()
            postInvalidate()
        }

    constructor(context: Context) : super(context) {
        orientation = LinearLayout.VERTICAL
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        orientation = LinearLayout.VERTICAL
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isNotEmpty()) {
            // e.g. y = 125 with itemHeight 10 gives index 12, then clamped into the letter range.
            var index = (event.y.toInt() / itemHeight).toInt()
            index = if (index < 0) 0 else index
            index = if (index >= letters.size) letters.size - 1 else index

            // Only a change of letter is published, so dragging within one label emits once; the
            // reset to -1 on up or cancel lets the next touch on the same letter emit again.
            if (lastIndex != index) {
                action.onNext(index)
            }
            lastIndex = if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) -1 else index
        }
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (letters.isNotEmpty() && height > 0) {
            itemHeight = height.toFloat() / letters.size
        }
    }

}
