package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.m

/**
 * Toolbar block goes in before the items block; both reach activity through this.
 */
internal class TalkDetailActivityInitBinding2(val activity: TalkDetailActivity) : Function1<m<TalkDetailState>, Unit> {
    override fun invoke(receiver: m<TalkDetailState>) {
        receiver.a(TalkDetailActivityInitBinding2Toolbar(this))

        receiver.a(TalkDetailActivityInitBinding2Items(this))
    }
}
