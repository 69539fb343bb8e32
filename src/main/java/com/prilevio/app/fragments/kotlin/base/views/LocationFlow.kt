/*
 * Drops a location string only when it equals the previous emission; non-adjacent repeats still
 * pass.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.Observable

/**
 * Distinct for location.
 */
internal object LocationFlow : (Observable<String>) -> Observable<String> {
    override fun invoke(source: Observable<String>): Observable<String> = source.distinctUntilChanged()
}
