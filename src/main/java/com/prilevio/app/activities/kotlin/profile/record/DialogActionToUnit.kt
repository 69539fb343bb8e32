/*
 * RxJava Function that ignores the DialogAction it gets and returns NoOp, turning a confirmed
 * dialog into a plain signal.
 */
package com.prilevio.app.activities.kotlin.profile.record

import com.torririx.base.dialog.DialogAction
import com.prilevio.app.utils.kotlin.NoOp
import io.reactivex.functions.Function

object DialogActionToUnit : Function<DialogAction, NoOp> {
    fun toUnit(it: DialogAction) = NoOp

    override fun apply(it: DialogAction): NoOp {
        return toUnit(it)
    }
}
