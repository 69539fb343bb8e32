package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.o

/**
 * Gets a no-op placeholder first, then the likes block, which holds this.
 */
internal class TalkDetailActivityInitBinding2Items(val parent: TalkDetailActivityInitBinding2) : Function1<o<TalkDetailState, Int>, Unit> {
    override fun invoke(receiver: o<TalkDetailState, Int>) {
        receiver.a(TalkDetailActivityInitBinding2ItemsPlaceholder())

        receiver.d(TalkDetailActivityInitBinding2Likes(this))
    }
}
