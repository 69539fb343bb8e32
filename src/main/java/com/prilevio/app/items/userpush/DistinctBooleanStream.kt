package com.prilevio.app.items.userpush

import io.reactivex.Observable

/**
 * Пропускает флаг, только если он отличается от предыдущего
 */
internal object DistinctBooleanStream : (Observable<Boolean>) -> Observable<Boolean> {
    /**
     * Only repeats next to each other are dropped: true, true, false, true emits true, false,
     * true.
     */
    override fun invoke(receiver: Observable<Boolean>): Observable<Boolean> = receiver.distinctUntilChanged()
}
