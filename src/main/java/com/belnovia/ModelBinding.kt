package com.belnovia

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The receiver of bindModel: each property or bindState adds bindings of parts of the view
 * model's state to views.
 */
class ModelBinding<M : ListItem> internal constructor(private val viewModel: ViewModel<M>) {

    internal val disposables = CompositeDisposable()

    /**
     * Binds the actions that init adds to a ViewModelBinder whose values are of type S.
     */
    fun <S> property(init: (ViewModelBinder<M, S>) -> Unit) {
        val binder = ViewModelBinder<M, S>()
        init(binder)
        disposables.addAll(*binder.bind(viewModel).toTypedArray())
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
fun <M : ListItem> ViewModel<M>.bindModel(init: ModelBinding<M>.() -> Unit): Disposable {
    val binding = ModelBinding(this)
    binding.init()
    return binding.disposables
}
