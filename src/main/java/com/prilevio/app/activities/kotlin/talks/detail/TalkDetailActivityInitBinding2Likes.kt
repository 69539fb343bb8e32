/*
 * Pairs LikeCountSelector with a LikeNumber behavior on the action; passing this as parent lets
 * the behavior walk back through the items and binding blocks to the activity.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder

/**
 * Selects the like count, which the like count writer shows.
 */
internal class TalkDetailActivityInitBinding2Likes(val parent: TalkDetailActivityInitBinding2Items) : Function1<ViewModelBinder.Action<TalkDetailState, Int, Int>, Unit> {
    override fun invoke(receiver: ViewModelBinder.Action<TalkDetailState, Int, Int>) {
        receiver.setSelector(LikeCountSelector)

        receiver.setBehavior(TalkDetailActivityInitBinding2LikeNumber(this))
    }
}
