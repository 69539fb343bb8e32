/*
 * Passes only positive dialog answers; every other DialogAction is filtered out.
 */
package com.ixbeno.utils

import com.torririx.base.dialog.DialogAction
import io.reactivex.functions.Predicate

object DialogResultFilter : Predicate<DialogAction> {

    override fun test(it: DialogAction): Boolean = (it == DialogAction.Positive)
}
