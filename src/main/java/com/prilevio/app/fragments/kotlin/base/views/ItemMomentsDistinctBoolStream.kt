/*
 * Drops consecutive repeated booleans, so true, true, false, true emits true, false, true.
 */
package com.prilevio.app.fragments.kotlin.base.views

import io.reactivex.Observable

internal val itemMomentsDistinctBoolStream: (Observable<Boolean>) -> Observable<Boolean> = { stream: Observable<Boolean> ->
    stream.distinctUntilChanged()
}
