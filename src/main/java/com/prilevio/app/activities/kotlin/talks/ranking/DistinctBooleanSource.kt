/*
 * Wraps RxJava's distinctUntilChanged as a function object, so a Boolean stream forwards only
 * changed values.
 */
package com.prilevio.app.activities.kotlin.talks.ranking

import io.reactivex.Observable

// Drops repeated values (distinctUntilChanged)
internal object DistinctBooleanSource : ((Observable<Boolean>) -> Observable<Boolean>) {
    override fun invoke(p1: Observable<Boolean>): Observable<Boolean> = p1.distinctUntilChanged()
}
