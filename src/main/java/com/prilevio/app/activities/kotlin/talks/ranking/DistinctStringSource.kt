/*
 * Wraps distinctUntilChanged as a function value, so a String stream forwards only changed values.
 */
package com.prilevio.app.activities.kotlin.talks.ranking

import io.reactivex.Observable

// Drops repeated values (distinctUntilChanged)
internal object DistinctStringSource : ((Observable<String>) -> Observable<String>) {
    override fun invoke(p1: Observable<String>): Observable<String> = p1.distinctUntilChanged()
}
