/*
 * Removes empty strings first and then drops consecutive repeats, so "a", "", "a" emits only "a"
 * because the two "a" values become adjacent.
 */
package com.prilevio.app.activities.kotlin.moments

import io.reactivex.Observable

internal object NonEmptyStringDistinct : (Observable<String>) -> Observable<String> {
    override fun invoke(source: Observable<String>): Observable<String> =
        source.filter(NonEmptyStringFilter.nonEmptyFilter).distinctUntilChanged()
}
