/*
 * Drops consecutive repeats from a Boolean stream, so true, true, false emits true, false.
 */
package com.prilevio.app.activities.kotlin.moments

import io.reactivex.Observable

internal object BooleanDistinct : (Observable<Boolean>) -> Observable<Boolean> {
    override fun invoke(source: Observable<Boolean>): Observable<Boolean> = source.distinctUntilChanged()
}
