/*
 * Drops a title only when it matches the one just before, so A, A, B emits A, B.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.Observable

/**
 * Distinct for title.
 */
internal object TitleFlow : (Observable<String>) -> Observable<String> {
    override fun invoke(source: Observable<String>): Observable<String> = source.distinctUntilChanged()
}
