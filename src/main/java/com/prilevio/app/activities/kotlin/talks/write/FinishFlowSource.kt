/*
 * Returns the Boolean stream unchanged, so unlike LoadingFlowSource it keeps repeats and the first
 * value.
 */
package com.prilevio.app.activities.kotlin.talks.write

import io.reactivex.Observable

internal object FinishFlowSource : (Observable<Boolean>) -> Observable<Boolean> {
    override fun invoke(receiver: Observable<Boolean>): Observable<Boolean> {
        return receiver
    }
}
