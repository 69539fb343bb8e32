package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.o

/**
 * Placeholder goes to c and the like count writer to b; both take Int.
 */
internal class TalkDetailActivityInitBinding2Likes(val parent: TalkDetailActivityInitBinding2Items) : Function1<o.a_2<TalkDetailState, Int, Int>, Unit> {
    override fun invoke(receiver: o.a_2<TalkDetailState, Int, Int>) {
        receiver.c(TalkDetailActivityInitBinding2LikeNumberPlaceholder())

        receiver.b(TalkDetailActivityInitBinding2LikeNumber(this))
    }
}
