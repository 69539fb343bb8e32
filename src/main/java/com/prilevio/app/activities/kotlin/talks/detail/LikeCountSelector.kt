/*
 * Selector that reads likeCount from the talk detail state.
 */
package com.prilevio.app.activities.kotlin.talks.detail

object LikeCountSelector: (TalkDetailState) -> Int {
    override fun invoke(p0: TalkDetailState): Int {
        return p0.likeCount
    }
}
