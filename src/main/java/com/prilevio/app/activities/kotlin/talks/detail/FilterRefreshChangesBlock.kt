/*
 * Serves as the transformer for the refresh binding, wrapping the stream in a filter built from
 * IsDifferentFromRefreshingPredicate.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.Observable

class FilterRefreshChangesBlock(val parent: BindRefreshStateBlock): (Observable<Boolean>) -> Observable<Boolean> {
    override fun invoke(p0: Observable<Boolean>): Observable<Boolean> {
        return filterRefreshChanges(p0)
    }

    // Skips values that already match the refresh indicator's state
    fun filterRefreshChanges(receiver: Observable<Boolean>): Observable<Boolean> {
        // The predicate reads the live indicator each time a value arrives, not a value stored
        // when the filter was built.
        return receiver.filter(IsDifferentFromRefreshingPredicate(this))
    }
}
