package com.prilevio.app.activities.kotlin.talks.detail

import android.support.v4.widget.SwipeRefreshLayout
import com.belnovia.f

internal class TalkDetailActivityInitBinding3Refresh(val parent: TalkDetailActivityInitBinding3) : Function1<f<Unit, SwipeRefreshLayout>, Unit> {
    override fun invoke(receiver: f<Unit, SwipeRefreshLayout>) {
        // The section also gets this receiver, so it can call b on it.
        receiver.c(TalkDetailActivityInitBinding3RefreshSection(this, receiver))
    }
}
