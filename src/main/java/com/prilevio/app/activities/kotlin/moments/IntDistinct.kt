/*
 * Drops consecutive duplicate Int values, so 3, 3, 5, 3 emits 3, 5, 3.
 */
package com.prilevio.app.activities.kotlin.moments

import io.reactivex.Observable

internal object IntDistinct : (Observable<Int>) -> Observable<Int> {
    override fun invoke(source: Observable<Int>): Observable<Int> = source.distinctUntilChanged()
}
