/*
 * Function object that makes an Int stream forward its first value and later changes only.
 */
package com.prilevio.app.activities.kotlin.talks.ranking

import io.reactivex.Observable

// Drops repeated values (distinctUntilChanged)
internal object DistinctIntSource : ((Observable<Int>) -> Observable<Int>) {
    override fun invoke(p1: Observable<Int>): Observable<Int> = p1.distinctUntilChanged()
}
