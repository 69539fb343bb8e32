/*
 * Drops empty strings, then consecutive duplicates.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.functions.Predicate
import io.reactivex.Observable

/**
 * Emits only non-empty and distinct values.
 */
internal object NonEmptyFlow : (Observable<String>) -> Observable<String> {
    /**
     * Filtering first makes "a", "", "a" emit a single "a", because the removed value never
     * separates the two repeats.
     */
    override fun invoke(source: Observable<String>): Observable<String> =
            source.filter(Predicate<String> { it.isNotEmpty() }).distinctUntilChanged()
}
