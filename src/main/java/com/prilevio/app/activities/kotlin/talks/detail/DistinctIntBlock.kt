/*
 * Drops any Int equal to the previous one, so 3, 3, 4 comes out as 3, 4.
 */
package com.prilevio.app.activities.kotlin.talks.detail

import io.reactivex.Observable

object DistinctIntBlock : (Observable<Int>) -> Observable<Int> {
    override fun invoke(p0: Observable<Int>): Observable<Int> {
        return p0.distinctUntilChanged()
    }
}
