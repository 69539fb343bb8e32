/*
 * Passes a Boolean stream through distinctUntilChanged, so consecutive equal values reach a
 * binding only once.
 */
package com.prilevio.picker

import io.reactivex.Observable

object DistinctBoolean : (Observable<Boolean>) -> Observable<Boolean> {
    override fun invoke(p1: Observable<Boolean>): Observable<Boolean> {
        return p1.distinctUntilChanged()
    }
}
