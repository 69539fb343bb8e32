package com.prilevio.app.activities.kotlin.talks.detail

import android.support.v4.widget.SwipeRefreshLayout
import com.belnovia.ViewEvent

internal class TalkDetailActivityInitBinding3Refresh(val parent: TalkDetailActivityInitBinding3) : Function1<ViewEvent<Unit, SwipeRefreshLayout>, Unit> {
    override fun invoke(receiver: ViewEvent<Unit, SwipeRefreshLayout>) {
        // The section also gets this receiver, so it can set the refreshes source on it.
        receiver.actionBinding(TalkDetailActivityInitBinding3RefreshSection(this, receiver))
    }
}
