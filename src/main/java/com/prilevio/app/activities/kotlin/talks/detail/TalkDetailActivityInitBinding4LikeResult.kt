/*
 * Maps every like click to the single VoidResult object and ignores the Unit input.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.prilevio.app.utils.kotlin.VoidResult

internal class TalkDetailActivityInitBinding4LikeResult : Function1<Unit, VoidResult> {
    override fun invoke(unit: Unit) = run {
        VoidResult
    }
}
