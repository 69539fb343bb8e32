package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.ViewModelBinder

/**
 * Placeholder goes to c and the like count writer to b; both take Int.
 */
internal class TalkDetailActivityInitBinding2Likes(val parent: TalkDetailActivityInitBinding2Items) : Function1<ViewModelBinder.Action<TalkDetailState, Int, Int>, Unit> {
    override fun invoke(receiver: ViewModelBinder.Action<TalkDetailState, Int, Int>) {
        receiver.setSelector(TalkDetailActivityInitBinding2LikeNumberPlaceholder())

        receiver.setBehavior(TalkDetailActivityInitBinding2LikeNumber(this))
    }
}
