package com.torririx.base.util.ex

import com.belnovia.ActionSink
import com.belnovia.ViewModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable

/**
 * Binds parts of the view model's state to views. The bindings are added to [disposables].
 */
fun <M : Any> ViewModel<M>.bindModel(disposables: CompositeDisposable, init: StateBinder<M>.() -> Unit) {
    StateBinder(state(), disposables).init()
}

class StateBinder<M : Any> internal constructor(private val state: Observable<M>, private val disposables: CompositeDisposable) {

    /**
     * Hands [consumer] the part of the state that [selector] reads, now and each time it changes.
     */
    fun <T : Any> add(selector: M.() -> T, consumer: T.(T) -> Unit) {
        disposables.add(state.map { it.selector() }.distinctUntilChanged().subscribe { it.consumer(it) })
    }
}

/**
 * Binds events of views, such as clicks, to handlers. The bindings are added to [disposables].
 */
fun ViewModel<*>.bindEvent(disposables: CompositeDisposable, init: ViewEvents.() -> Unit) {
    ViewEvents(actions(), disposables).init()
}

class ViewEvents internal constructor(private val actions: Observer<ActionSink>, private val disposables: CompositeDisposable) {

    /**
     * Runs [handler] on each event that [source] makes of [view]. An action that the handler
     * returns is sent to the view model.
     */
    fun <V, T : Any> add(view: V, source: V.(V) -> Observable<T>, handler: T.(T) -> Any?) {
        disposables.add(view.source(view).subscribe {
            val action = it.handler(it)
            if (action is ActionSink) actions.onNext(action)
        })
    }

    /**
     * Runs the handler paired with each view on each event that [source] makes of that view.
     */
    fun <V> add(source: V.(V) -> Observable<*>, vararg bindings: Pair<V, () -> Unit>) {
        for ((view, handler) in bindings) {
            disposables.add(view.source(view).subscribe { handler() })
        }
    }
}
