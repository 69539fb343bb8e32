/*
 * Registers the swipe-to-refresh view event on the event binder; later blocks reach the activity
 * through this object.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import com.belnovia.EventBinder

internal class TalkDetailActivityInitBinding3(val activity: TalkDetailActivity) : Function1<EventBinder, Unit> {
    override fun invoke(receiver: EventBinder) {
        receiver.viewEvent(TalkDetailActivityInitBinding3Refresh(this))
    }
}
