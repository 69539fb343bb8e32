package com.prilevio.app.items.userpush

import io.reactivex.Observable

/**
 * Пропускает строку, только если она отличается от предыдущей
 */
internal object DistinctStringStream : (Observable<String>) -> Observable<String> {
    /**
     * Only repeats next to each other are dropped, so "a, a, b, a" emits "a, b, a".
     */
    override fun invoke(receiver: Observable<String>): Observable<String> = receiver.distinctUntilChanged()
}
