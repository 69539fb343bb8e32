/*
 * Collects actions that each select a value from a view model's state, optionally reshape that
 * stream, optionally map the value, and hand the result to a consumer. Builder blocks (addAction,
 * target, mappedBinding) fill an Action's selector, transformer, mapper and behavior before
 * storing it. In bind, each action gets its own subscription to state(): the selector runs first,
 * then the binder-wide transformer, then the action's own transformer, then its mapper, and
 * finally its behavior. Transformers are read once, when bind builds each chain; the selector,
 * mapper and behavior are read again for every emitted item.
 */
package com.belnovia

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.experimental.ExperimentalTypeInference

class ViewModelBinder<M : ListItem, S> {

    /**
     * One binding from a model to a consumer. value and behavior are lateinit, so an action whose
     * block sets neither throws on its first item rather than when it is added.
     */
    class Action<M : ListItem, S, R> {
        lateinit var value: (M) -> S
        var transformer: ((Observable<S>) -> Observable<S>)? = null
        var mapper: ((S) -> R)? = null
        lateinit var behavior: Consumer<in R>

        /**
         * The block reads the model as receiver or as argument.
         */
        fun setSelector(init: M.(M) -> S) {
            // The same model is passed as receiver and argument, so the block may write either
            // this.name or it.name.
            value = { init(it, it) }
        }

        @Suppress("UNCHECKED_CAST")
        fun setSelector(init: kotlin.Function<S>) {
            // R and the other generic types are erased, so this cast does not check parameter
            // types; a mismatched block fails only when it is called with a model.
            value = init as (M) -> S
        }

        /**
         * setSelector under the name that a target block uses.
         */
        fun mapper(init: M.(M) -> S) {
            setSelector(init)
        }

        fun consumer(consumer: Consumer<in R>) {
            behavior = consumer
        }

        fun setTransformer(init: Observable<S>.(Observable<S>) -> Observable<S>) {
            // The stream is passed as receiver and argument, like the selector block.
            transformer = { init(it, it) }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmName("setTransformer1")
        fun setTransformer(init: kotlin.Function<Observable<S>>) {
            transformer = init as (Observable<S>) -> Observable<S>
        }

        @JvmName("setBehavior1")
        fun setBehavior(init: (R) -> Unit) {
            // Wraps the Kotlin lambda in an RxJava Consumer so it can be stored in behavior.
            behavior = FunctionConsumer(init)
        }

        private class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
            override fun accept(t: T) {
                function(t)
            }
        }
    } // Action

    /**
     * Kept in insertion order, and bind subscribes them in that order. The R types differ between
     * actions, hence out Any?.
     */
    private val actions = ArrayList<ViewModelBinder.Action<M, S, out Any?>>()
    /**
     * Applied to every action's stream before that action's own transformer; null leaves the
     * stream unchanged.
     */
    private var transformer: ((Observable<S>) -> Observable<S>)? = null

    fun addAction(init: Action<M, S, S>.(Action<M, S, S>) -> Unit) {
        val action = Action<M, S, S>()
        // The block receives the action both as receiver and as argument.
        action.init(action)
        actions.add(action)
    }

    @Suppress("UNCHECKED_CAST")
    fun addAction(init: kotlin.Function<Unit>) {
        // Casts the function object to an action block and delegates to the typed overload.
        addAction { (init as (Action<M, S, S>) -> Unit)(it) }
    }

    /**
     * addAction under the name that a block with mapper and consumer uses.
     */
    fun target(init: Action<M, S, S>.(Action<M, S, S>) -> Unit) {
        addAction(init)
    }

    /**
     * Like addAction, but the action's mapper turns each selected value into the R that its
     * behavior receives.
     */
    @OptIn(ExperimentalTypeInference::class)
    fun <R> mappedBinding(@BuilderInference init: Action<M, S, R>.(Action<M, S, R>) -> Unit) {
        val action = Action<M, S, R>()
        action.init(action)
        actions.add(action)
    }

    @Suppress("UNCHECKED_CAST")
    fun mappedBinding(init: kotlin.Function<Unit>) {
        // R is fixed to Any? here, so the mapper's output reaches behavior untyped.
        mappedBinding<Any?> { (init as (Action<M, S, Any?>) -> Unit)(it) }
    }

    @JvmName("setTransformer1")
    fun setTransformerDirect(init: (Observable<S>) -> Observable<S>) {
        transformer = init
    }

    @JvmName("getTransformer")
    fun getTransformer(): ((Observable<S>) -> Observable<S>)? {
        return transformer
    }

    @Suppress("UNCHECKED_CAST")
    fun setTransformer(transformer: kotlin.Function<Observable<S>>?) {
        this.transformer = transformer as ((Observable<S>) -> Observable<S>)?
    }

    /**
     * The block gets the stream as receiver and as argument.
     */
    fun setTransformer(init: Observable<S>.(Observable<S>) -> Observable<S>) {
        transformer = { init(it, it) }
    }

    fun transform(init: Observable<S>.(Observable<S>) -> Observable<S>) {
        setTransformer(init)
    }


    fun bind(viewModel: ViewModel<M>): List<Disposable> {
        val disposables = ArrayList<Disposable>()
        // One subscription per action: with two actions, bind returns two disposables, and
        // disposing one stops only that action's chain.
        for (action in actions) {
            val disposable = viewModel
                .state()
                .map(SelectorMapper(action))
                .compose {
                    // compose runs this block while the chain is assembled, so setting a
                    // transformer after bind does not affect existing subscriptions.
                    transformer?.run {
                        this(it)
                    } ?: it
                }
                .compose(ActionTransformer(action))
                .map(TransformApplier(action))
                .subscribe(BehaviorConsumer(action))
            disposables.add(disposable)
        }
        return disposables
    }

    private class SelectorMapper<M : ListItem, S, R>(private val action: Action<M, S, R>) : Function<M, S> {
        override fun apply(m: M): S {
            return action.value(m)
        }
    }

    private class ActionTransformer<M : ListItem, S, R>(private val action: Action<M, S, R>) : ObservableTransformer<S, S> {
        override fun apply(upstream: Observable<S>): ObservableSource<S> {
            // A null action transformer leaves the upstream as it is.
            return action.transformer?.let {
                it(upstream)
            } ?: upstream
        }
    }

    private class TransformApplier<M : ListItem, S, R>(private val action: Action<M, S, R>) : Function<S, Any?> {
        override fun apply(s: S): Any? {
            // With no mapper the value passes through as S. Because of ?:, a mapper that returns
            // null also yields s: a mapper returning null for s = 5 delivers 5 to behavior.
            return action.mapper?.let {
                it(s)
            } ?: s
        }
    }

    private class BehaviorConsumer<M : ListItem, S, R>(private val action: Action<M, S, R>) : Consumer<Any?> {
        override fun accept(s: Any?) {
            // Values arrive either as S or as the mapper's output; the cast to the erased R does
            // not check them.
            action.behavior.accept(s as R)
        }
    }
}
