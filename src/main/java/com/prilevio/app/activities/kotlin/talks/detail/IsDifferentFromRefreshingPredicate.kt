/*
 * Passes a value only if it differs from the indicator's current isRefreshing state.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import android.support.v4.widget.SwipeRefreshLayout

import com.prilevio.app.R
import io.reactivex.functions.Predicate

class IsDifferentFromRefreshingPredicate(val parent: FilterRefreshChangesBlock): Predicate<Boolean> {
    override fun test(t: Boolean): Boolean {
        return isDifferentFromRefreshing(t)
    }

    fun isDifferentFromRefreshing(it: Boolean): Boolean {
        // Five hops lead from FilterRefreshChangesBlock to the activity; with the spinner showing,
        // true returns false and is dropped, while false passes.
        return it != parent.parent.parent.parent.parent.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing
    }
}
