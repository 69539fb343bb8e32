/*
 * Passes a motion event only when its action equals ACTION_DOWN; every other action is rejected.
 */
package com.prilevio.app.activities.kotlin.login

import android.view.MotionEvent
import io.reactivex.functions.Predicate

object ActionDownFilter: Predicate<MotionEvent> {

    override fun test(t: MotionEvent): Boolean = t.action == MotionEvent.ACTION_DOWN

}
