/*
 * RxJava Function reducing a MotionEvent to its raw action code (MotionEvent.action); apply
 * delegates to toAction.
 */
package com.prilevio.app.activities.kotlin.profile.record

import android.view.MotionEvent
import io.reactivex.functions.Function

object MotionEventActionMapper : Function<MotionEvent, Int> {

    fun toAction(it: MotionEvent) = it.action

    override fun apply(it: MotionEvent): Int {
        return toAction(it)
    }
}
