/*
 * Suppresses consecutive duplicate counts, so an input of 3, 3, 4, 3 emits 3, 4, 3.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.Observable

/**
 * Distinct for count.
 */
internal object CountFlow : (Observable<Int>) -> Observable<Int> {
    override fun invoke(source: Observable<Int>): Observable<Int> = source.distinctUntilChanged()
}
