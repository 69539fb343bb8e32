/*
 * Drops consecutive equal strings but keeps empty ones, unlike NonEmptyStringDistinct.
 */
package com.prilevio.app.activities.kotlin.moments

import io.reactivex.Observable

internal object StringDistinct : (Observable<String>) -> Observable<String> {
    override fun invoke(source: Observable<String>): Observable<String> = source.distinctUntilChanged()
}
