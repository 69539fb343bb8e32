/*
 * Drops consecutive repeats from a boolean stream, so true, true, false emits true, false.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.Observable

/**
 * Distinct for boolean.
 */
internal object BooleanFlow : (Observable<Boolean>) -> Observable<Boolean> {
    override fun invoke(source: Observable<Boolean>): Observable<Boolean> = source.distinctUntilChanged()
}
