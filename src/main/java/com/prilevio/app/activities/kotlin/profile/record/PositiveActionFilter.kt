/*
 * RxJava Predicate passing only DialogAction.Positive; test delegates to isPositive, so a dialog
 * stream keeps just confirmations.
 */
package com.prilevio.app.activities.kotlin.profile.record

import com.torririx.base.dialog.DialogAction
import io.reactivex.functions.Predicate

object PositiveActionFilter : Predicate<DialogAction> {

    fun isPositive(it: DialogAction) = it == DialogAction.Positive

    override fun test(it: DialogAction): Boolean {
        return isPositive(it)
    }
}
