package com.prilevio.app.activities.kotlin.talks.detail

import android.support.v4.widget.SwipeRefreshLayout
import com.belnovia.e
import com.belnovia.f
import com.prilevio.app.R

internal class TalkDetailActivityInitBinding3RefreshSection(private val parent: TalkDetailActivityInitBinding3Refresh, private val thisSection: f<Unit, SwipeRefreshLayout>) : Function1<e<Unit, SwipeRefreshLayout>, Unit> {
    override fun invoke(receiver: e<Unit, SwipeRefreshLayout>) {
        // The refreshes source is handed to the outer section, not to the receiver.
        thisSection.b(TalkDetailActivityInitBinding3RefreshClicks())

        // This id must exist in the activity's content view, or findViewById yields null.
        val refreshLayout = parent.parent.activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)

        receiver.a(refreshLayout)

        receiver.a(TalkDetailActivityInitBinding3RefreshResult())
    }
}
