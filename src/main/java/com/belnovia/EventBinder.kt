package com.belnovia

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.experimental.ExperimentalTypeInference

/**
 * The receiver of bindEvents: each viewEvent binds one kind of event of some views, either to
 * actions sent to the view model or to handlers.
 */
class EventBinder internal constructor(private val actions: Observer<ActionSink>) {

    internal val disposables = CompositeDisposable()

    @OptIn(ExperimentalTypeInference::class)
    fun <T, V> viewEvent(@BuilderInference init: ViewEvent<T, V>.(ViewEvent<T, V>) -> Unit) {
        val event = ViewEvent<T, V>()
        event.init(event)
        event.bind(actions, disposables)
    }

    @Suppress("UNCHECKED_CAST")
    fun viewEvent(init: Function<Unit>) {
        viewEvent<Any?, Any?> { (init as (ViewEvent<Any?, Any?>) -> Unit)(it) }
    }

    /**
     * Runs handler on each event that source makes of view.
     */
    fun <V> add(view: V, source: (V) -> Observable<*>, handler: () -> Unit) {
        disposables.add(source(view).subscribe { handler() })
    }
}

/**
 * Events of type T that the source makes of each view of type V. The source may be set after the
 * bindings, as long as it is set by the end of viewEvent's block.
 */
class ViewEvent<T, V> internal constructor() {

    private var transformer: Observable<T>.() -> Observable<T> = { this }
    private var source: (V.() -> Observable<T>)? = null
    private val actionBindings = ArrayList<ActionBinding<T, V>>()
    private val bindings = ArrayList<EventBinding<T, V>>()

    /**
     * Applied to the events of every view of this section, before each binding's own behavior.
     */
    fun transform(init: Observable<T>.(Observable<T>) -> Observable<T>) {
        transformer = { init(this, this) }
    }

    fun observable(init: V.(V) -> Observable<T>) {
        source = { init(this, this) }
    }

    @Suppress("UNCHECKED_CAST")
    fun observable(init: Function<Observable<T>>) {
        source = init as V.() -> Observable<T>
    }

    /**
     * Sends the action that the binding makes of each event to the view model.
     */
    fun actionBinding(init: ActionBinding<T, V>.(ActionBinding<T, V>) -> Unit) {
        actionBindings.add(ActionBinding<T, V>().apply { init(this) })
    }

    @Suppress("UNCHECKED_CAST")
    fun actionBinding(init: Function<Unit>) {
        actionBinding { (init as (ActionBinding<T, V>) -> Unit)(it) }
    }

    /**
     * Runs the binding's action on each event.
     */
    fun binding(init: EventBinding<T, V>.(EventBinding<T, V>) -> Unit) {
        bindings.add(EventBinding<T, V>().apply { init(this) })
    }

    @Suppress("UNCHECKED_CAST")
    fun binding(init: Function<Unit>) {
        binding { (init as (EventBinding<T, V>) -> Unit)(it) }
    }

    internal fun bind(actions: Observer<ActionSink>, disposables: CompositeDisposable) {
        val source = checkNotNull(source) { "viewEvent needs an observable" }
        for (binding in actionBindings) {
            disposables.add(binding.events(source, transformer).subscribe { actions.onNext(binding.mapper(it)) })
        }
        for (binding in bindings) {
            disposables.add(binding.events(source, transformer).subscribe { binding.handler(it) })
        }
    }
}

/**
 * Turns the events of one view into actions for the view model.
 */
class ActionBinding<T, V> internal constructor() {

    private var view: V? = null
    private var behavior: Observable<T>.() -> Observable<T> = { this }
    internal lateinit var mapper: T.() -> ActionSink

    fun view(view: V) {
        this.view = view
    }

    /**
     * Applied to this view's events only, after the section's transform.
     */
    fun behavior(init: Observable<T>.(Observable<T>) -> Observable<T>) {
        behavior = { init(this, this) }
    }

    @Suppress("UNCHECKED_CAST")
    fun behavior(init: Function<Observable<T>>) {
        behavior = init as Observable<T>.() -> Observable<T>
    }

    fun action(init: T.(T) -> ActionSink) {
        mapper = { init(this, this) }
    }

    @Suppress("UNCHECKED_CAST")
    fun action(init: Function<ActionSink>) {
        mapper = init as T.() -> ActionSink
    }

    internal fun events(source: V.() -> Observable<T>, transformer: Observable<T>.() -> Observable<T>): Observable<T> =
            checkNotNull(view) { "actionBinding needs a view" }.source().transformer().behavior()
}

/**
 * Runs a handler on the events of one view.
 */
class EventBinding<T, V> internal constructor() {

    private var view: V? = null
    private var behavior: Observable<T>.() -> Observable<T> = { this }
    internal lateinit var handler: T.() -> Unit

    fun view(view: V) {
        this.view = view
    }

    /**
     * Applied to this view's events only, after the section's transform.
     */
    fun behavior(init: Observable<T>.(Observable<T>) -> Observable<T>) {
        behavior = { init(this, this) }
    }

    @Suppress("UNCHECKED_CAST")
    fun behavior(init: Function<Observable<T>>) {
        behavior = init as Observable<T>.() -> Observable<T>
    }

    fun action(init: T.(T) -> Unit) {
        handler = { init(this, this) }
    }

    @Suppress("UNCHECKED_CAST")
    fun action(init: Function<Unit>) {
        handler = init as T.() -> Unit
    }

    internal fun events(source: V.() -> Observable<T>, transformer: Observable<T>.() -> Observable<T>): Observable<T> =
            checkNotNull(view) { "binding needs a view" }.source().transformer().behavior()
}

/**
 * Disposing the result ends every binding made in init.
 */
fun ViewModel<*>.bindEvents(init: EventBinder.(EventBinder) -> Unit): Disposable {
    val binder = EventBinder(actions())
    binder.init(binder)
    return binder.disposables
}

@Suppress("UNCHECKED_CAST")
fun ViewModel<*>.bindEvents(init: Function<Unit>): Disposable {
    return bindEvents { (init as (EventBinder) -> Unit)(it) }
}
