/*
 * Drops consecutive repeated strings, so "a", "a", "b" emits "a", "b".
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.Observable

internal val itemMomentsDistinctStringStream: (Observable<String>) -> Observable<String> = { stream: Observable<String> ->
    stream.distinctUntilChanged()
}
