/*
 * Maps a TalkDetailModel to its title for the activity's title view.
 */
package com.prilevio.app.activities.kotlin.talks.detailTest

import io.reactivex.functions.Function

internal object TitleMapper : Function<TalkDetailModel, String> {
    override fun apply(t: TalkDetailModel): String {
        return t.title
    }
}
