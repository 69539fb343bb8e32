package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.g

class FilterRefreshChangesBlock(val parent: BindRefreshStateBlock): (g<Boolean>) -> g<Boolean> {
    override fun invoke(p0: g<Boolean>): g<Boolean> {
        return filterRefreshChanges(p0)
    }

    // Skips values that already match the refresh indicator's state
    fun filterRefreshChanges(receiver: g<Boolean>): g<Boolean> {
        // A new predicate per call reads the layout when each value arrives, not now.
        return receiver.a(IsDifferentFromRefreshingPredicate(this))
    }
}
