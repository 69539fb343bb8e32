/*
 * Selector that reads isLiked; BindLikeStateBlock feeds it to the like button.
 */
package com.prilevio.app.activities.kotlin.talks.detail

object LikedSelector: (TalkDetailState) -> Boolean {
    override fun invoke(p0: TalkDetailState): Boolean {
        return p0.isLiked
    }
}
