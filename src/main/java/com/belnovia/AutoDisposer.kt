package com.belnovia

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Ties a subscription to the lifetime of its owner: the owner's CompositeDisposable disposes it
 * along with the rest. A subscription added to a container that is already disposed is disposed at
 * once.
 */
object AutoDisposer {

    fun addTo(disposable: Disposable, disposables: CompositeDisposable): Disposable {
        disposables.add(disposable)
        return disposable
    }
}

infix fun Disposable.addTo(disposables: CompositeDisposable): Disposable = AutoDisposer.addTo(this, disposables)

/**
 * Pushes every value into target, typically a view model's actions() subject. Only values are
 * passed on: an error or the end of this stream leaves target open.
 */
fun <T> Observable<T>.bindTo(target: Observer<in T>): Disposable = subscribe({ target.onNext(it) }, { })
