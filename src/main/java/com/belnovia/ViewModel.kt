package com.belnovia

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Holds a model of type M. Actions pushed into actions() go through mutate, which turns each into
 * mutations; reduce applies each mutation to the current model, and the result is the new state.
 * state() replays the current model to each new subscriber, then every later one.
 */
abstract class ViewModel<M : Any> {

    private val actions: Subject<ActionSink> = PublishSubject.create<ActionSink>().toSerialized()

    /**
     * Created on first use rather than in the constructor, because initModel usually returns a
     * field that the subclass sets after this constructor has run.
     */
    private val store: BehaviorSubject<M> by lazy { BehaviorSubject.createDefault(initModel()) }

    /**
     * Connected once, by the first call of actions() or state(), and kept for the view model's
     * lifetime, so an action sent before anything observes the state still reaches the model.
     */
    private val connection: Disposable by lazy {
        transformMutation(transformAction(actions.hide()).flatMap { mutate(it) })
            .subscribe({ store.onNext(reduce(currentModel(), it)) }, { RxJavaPlugins.onError(it) })
    }

    fun actions(): Subject<ActionSink> {
        connection
        return actions
    }

    fun state(): Observable<M> {
        connection
        return store.hide()
    }

    fun currentModel(): M = store.value!!

    /**
     * The model before any mutation.
     */
    protected abstract fun initModel(): M

    /**
     * May merge other action sources into the stream of actions.
     */
    protected open fun transformAction(action: Observable<ActionSink>): Observable<ActionSink> = action

    /**
     * An action that a subclass does not handle makes no mutation.
     */
    protected open fun mutate(event: ActionSink): Observable<Mutation> = Observable.empty()

    /**
     * May merge other mutation sources, such as bus events, into the stream of mutations.
     */
    protected open fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> = mutation

    /**
     * Returns the model after the mutation; the base keeps the model as it is.
     */
    protected open fun reduce(model: M, mutation: Mutation): M = model
}
