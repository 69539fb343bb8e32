/*
 * Extracts isWriteOpen, which drives the activity's answer-button expand and collapse animation.
 */
package com.prilevio.app.activities.kotlin.talks.detailTest

import io.reactivex.functions.Function

internal object WriteOpenMapper : Function<TalkDetailModel, Boolean> {
    override fun apply(t: TalkDetailModel): Boolean {
        return t.isWriteOpen
    }
}
