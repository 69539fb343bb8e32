package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.c

/**
 * Hands only the operating block to the receiver, which reaches activity through this.
 */
internal class TalkDetailActivityInitBinding4(val activity: TalkDetailActivity) : Function1<c, Unit> {
    override fun invoke(receiver: c) {
        receiver.a(TalkDetailActivityInitBinding4Operating(this))
    }
}
