/*
 * Passes an Int stream through distinctUntilChanged, so a repeated count reaches a binding only
 * once.
 */
package com.prilevio.picker

import io.reactivex.Observable

object DistinctInt : (Observable<Int>) -> Observable<Int> {
    override fun invoke(p1: Observable<Int>): Observable<Int> {
        return p1.distinctUntilChanged()
    }
}
