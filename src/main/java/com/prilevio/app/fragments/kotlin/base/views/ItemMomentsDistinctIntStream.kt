/*
 * Drops consecutive repeated integers, so 3, 3, 5, 3 emits 3, 5, 3.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.Observable

internal val itemMomentsDistinctIntStream: (Observable<Int>) -> Observable<Int> = { stream: Observable<Int> ->
    stream.distinctUntilChanged()
}
