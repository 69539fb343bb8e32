/*
 * Extracts the isLiked flag from a TalkDetailModel for the activity's like-state stream.
 */
package com.prilevio.app.activities.kotlin.talks.detailTest

import io.reactivex.functions.Function

internal object LikedMapper : Function<TalkDetailModel, Boolean> {
    override fun apply(t: TalkDetailModel): Boolean {
        return t.isLiked
    }
}
