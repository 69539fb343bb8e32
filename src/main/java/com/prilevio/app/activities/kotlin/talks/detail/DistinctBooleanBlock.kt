/*
 * Drops any Boolean equal to the previous one, so true, true, false comes out as true, false.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.Observable

object DistinctBooleanBlock : (Observable<Boolean>) -> Observable<Boolean> {
    override fun invoke(p0: Observable<Boolean>): Observable<Boolean> {
        return p0.distinctUntilChanged()
    }
}
