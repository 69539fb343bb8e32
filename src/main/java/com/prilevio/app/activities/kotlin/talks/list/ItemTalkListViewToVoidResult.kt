/*
 * Maps any Unit emission, such as a click, onto the single VoidResult object.
 */
package com.prilevio.app.activities.kotlin.talks.list

import com.prilevio.app.utils.kotlin.VoidResult

object ItemTalkListViewToVoidResult : (Unit) -> VoidResult {
    override fun invoke(p1: Unit): VoidResult {
        return VoidResult
    }
}
