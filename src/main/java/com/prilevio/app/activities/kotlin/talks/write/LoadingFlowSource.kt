package com.prilevio.app.activities.kotlin.talks.write

import io.reactivex.Observable

/**
 * Example: true, true, false emits only false; the dedupe runs before the skip.
 */
internal object LoadingFlowSource : (Observable<Boolean>) -> Observable<Boolean> {
    override fun invoke(receiver: Observable<Boolean>): Observable<Boolean> {
        // Drop repeated values and the initial state.
        return receiver.distinctUntilChanged().skip(1)
    }
}
