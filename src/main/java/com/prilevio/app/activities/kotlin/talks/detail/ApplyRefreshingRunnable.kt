/*
 * Sets the refresh indicator to the captured value when the posted runnable later runs on the
 * view's message queue.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.support.v4.widget.SwipeRefreshLayout

import com.prilevio.app.R

class ApplyRefreshingRunnable(val parent: ApplyRefreshingBlock, val z: Boolean): Runnable {
    override fun run() {
        // The walk up to the activity takes five hops because it starts from ApplyRefreshingBlock.
        parent.parent.parent.parent.parent.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = z
    }
}
