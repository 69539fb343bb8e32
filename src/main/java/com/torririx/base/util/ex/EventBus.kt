package com.torririx.base.util.ex

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app-wide event bus: an event posted reaches every subscriber of its class at that moment.
 */
object EventBus {
    private val bus = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    fun post(event: Any) {
        bus.onNext(event)
    }

    @JvmStatic
    fun <T> observe(type: Class<T>): Observable<T> = bus.ofType(type)
}
