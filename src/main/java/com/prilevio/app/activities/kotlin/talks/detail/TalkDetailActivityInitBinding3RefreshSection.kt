/*
 * Wires the pull-to-refresh action: the refresh gesture stream becomes the enclosing event's
 * source, the refreshLayout view is bound, and each event maps to Refresh.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.support.v4.widget.SwipeRefreshLayout
import com.belnovia.ActionBinding
import com.belnovia.ViewEvent
import com.prilevio.app.R

internal class TalkDetailActivityInitBinding3RefreshSection(private val parent: TalkDetailActivityInitBinding3Refresh, private val thisSection: ViewEvent<Unit, SwipeRefreshLayout>) : Function1<ActionBinding<Unit, SwipeRefreshLayout>, Unit> {
    override fun invoke(receiver: ActionBinding<Unit, SwipeRefreshLayout>) {
        thisSection.observable(TalkDetailActivityInitBinding3RefreshClicks())

        // Two parent links lead back to the activity: first this section's Refresh block, then
        // Binding3, which holds it.
        val refreshLayout = parent.parent.activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)

        receiver.view(refreshLayout)

        receiver.action(TalkDetailActivityInitBinding3RefreshResult())
    }
}
