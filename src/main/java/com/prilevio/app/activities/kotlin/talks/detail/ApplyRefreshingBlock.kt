/*
 * Shows or hides the pull-to-refresh spinner as the behavior set by BindRefreshStateBlock, by
 * posting the change instead of applying it right away.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.support.v4.widget.SwipeRefreshLayout

import com.prilevio.app.R

class ApplyRefreshingBlock(val parent: BindRefreshStateBlock): (Boolean) -> Unit {
    override fun invoke(p0: Boolean) {
        applyRefreshing(p0)
    }

    fun applyRefreshing(z: Boolean) {
        // The parent chain reaches the activity through BindItemsBlock and BindListBlock.
        parent.parent.parent.parent.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).post(ApplyRefreshingRunnable(this, z))
    }
}
