/*
 * Maps a TalkDetailModel to its description for the activity's description view.
 */
package com.prilevio.app.activities.kotlin.talks.detailTest

import io.reactivex.functions.Function

internal object SubtitleMapper : Function<TalkDetailModel, String> {
    override fun apply(t: TalkDetailModel): String {
        return t.description
    }
}
