package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.c

/**
 * Hands only the refresh block to the receiver; it reaches activity through this.
 */
internal class TalkDetailActivityInitBinding3(val activity: TalkDetailActivity) : Function1<c, Unit> {
    override fun invoke(receiver: c) {
        receiver.a(TalkDetailActivityInitBinding3Refresh(this))
    }
}
