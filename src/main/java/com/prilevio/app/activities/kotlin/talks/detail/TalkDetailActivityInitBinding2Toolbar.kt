package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.o

internal class TalkDetailActivityInitBinding2Toolbar(private val parent: TalkDetailActivityInitBinding2) : Function1<o<TalkDetailState, Int>, Unit> {
    /**
     * Leaves the receiver untouched: no call is made on it.
     */
    override fun invoke(receiver: o<TalkDetailState, Int>) {
    }
}
