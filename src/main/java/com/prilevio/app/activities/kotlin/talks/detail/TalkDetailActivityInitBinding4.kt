/*
 * Registers the operating-bar view event, whose blocks handle the like button and the write-answer
 * button.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.EventBinder

internal class TalkDetailActivityInitBinding4(val activity: TalkDetailActivity) : Function1<EventBinder, Unit> {
    override fun invoke(receiver: EventBinder) {
        receiver.viewEvent(TalkDetailActivityInitBinding4Operating(this))
    }
}
