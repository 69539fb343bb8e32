package com.belnovia

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.experimental.ExperimentalTypeInference

/**
 * The receiver of bindModel: each property or bindState adds bindings of parts of the view
 * model's state to views.
 */
class ModelBinding<M : ListItem> internal constructor(private val viewModel: ViewModel<M>) {

    internal val disposables = CompositeDisposable()

    /**
     * Binds the actions that init adds to a ViewModelBinder whose values are of type S. The block
     * gets the binder as receiver and as argument, and S may be inferred from its selectors.
     */
    @OptIn(ExperimentalTypeInference::class)
    fun <S> property(@BuilderInference init: ViewModelBinder<M, S>.(ViewModelBinder<M, S>) -> Unit) {
        val binder = ViewModelBinder<M, S>()
        binder.init(binder)
        disposables.addAll(*binder.bind(viewModel).toTypedArray())
    }

    /**
     * The same for a block object that takes the binder as its argument.
     */
    @Suppress("UNCHECKED_CAST")
    fun property(init: Function<Unit>) {
        property<Any?> { (init as (ViewModelBinder<M, Any?>) -> Unit)(it) }
    }

    /**
     * Hands consumer the value that selector reads from the current state and from each later one.
     */
    fun <S> bindState(selector: (M) -> S, consumer: (S) -> Unit) {
        property<S> { binder ->
            binder.addAction { action ->
                action.setSelector(selector)
                action.setBehavior(consumer)
            }
        }
    }
}

/**
 * Disposing the result ends every binding made in init.
 */
fun <M : ListItem> ViewModel<M>.bindModel(init: ModelBinding<M>.(ModelBinding<M>) -> Unit): Disposable {
    val binding = ModelBinding(this)
    binding.init(binding)
    return binding.disposables
}

@Suppress("UNCHECKED_CAST")
fun <M : ListItem> ViewModel<M>.bindModel(init: Function<Unit>): Disposable {
    return bindModel { (init as (ModelBinding<M>) -> Unit)(it) }
}
