/*
 * Shows that what a screen binds to a view model lasts until the screen's CompositeDisposable is
 * disposed. After that, neither the state bindings nor the click bindings fire, while the view
 * model still reduces actions sent to it directly.
 */
package com.belnovia

import com.belnovia.ViewModelTest.CounterViewModel
import com.belnovia.ViewModelTest.Increment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** What a screen binds lasts until the screen's disposables are disposed, and no longer. */
class BindingDisposalTest {

    @Test
    fun modelAndEventBindingsEndWithTheScreen() {
        val viewModel = CounterViewModel(0)
        val screen = CompositeDisposable()
        val shown = mutableListOf<Int>()
        val button = PublishSubject.create<Unit>()
        val handled = mutableListOf<Int>()

        // The state binding receives the current count 0 at once, so shown starts with 0.
        viewModel.bindModel {
            bindState({ it.count }, { shown.add(it) })
        }.addTo(screen)
        viewModel.bindEvents {
            viewEvent<Unit, Observable<Unit>> {
                observable { this }
                // This binding turns each button event into an Increment action for the view
                // model.
                actionBinding {
                    view(button)
                    action { Increment }
                }
                // Because handled records 1 and 2, the Increment from the binding above is already
                // reduced when this binding reads currentModel.
                binding {
                    view(button)
                    action { handled.add(viewModel.currentModel().count) }
                }
            }
        }.addTo(screen)

        button.onNext(Unit)
        button.onNext(Unit)
        assertEquals(listOf(0, 1, 2), shown)
        assertEquals(listOf(1, 2), handled)

        // After this, button events reach no binding. The Increment sent straight to actions is
        // still reduced, which moves the count to 3 without adding to shown.
        screen.dispose()
        button.onNext(Unit)
        viewModel.actions().onNext(Increment)
        assertEquals(listOf(0, 1, 2), shown)
        assertEquals(listOf(1, 2), handled)
        assertEquals(3, viewModel.currentModel().count)
        // a subscription added once the screen is gone is disposed at once
        assertTrue(viewModel.state().subscribe().addTo(screen).isDisposed)
    }
}
