/*
 * Passes on the stream's first string, then completes; an empty source completes with nothing
 * emitted.
 */
package com.prilevio.app.items.userpush

import io.reactivex.Observable

/**
 * Берёт только первое значение потока
 */
internal object TakeOneString : (Observable<String>) -> Observable<String> {
    override fun invoke(receiver: Observable<String>): Observable<String> = receiver.take(1)
}
