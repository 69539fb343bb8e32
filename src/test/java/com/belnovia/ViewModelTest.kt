package com.belnovia

import com.belnovia.recyclerviewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

/** A view model turns the actions bound to it into mutations and reduces them into its state. */
class ViewModelTest {

    class Counter(val count: Int) : ListItem

    object Increment : ActionSink

    class Added(val by: Int) : Mutation

    /** Sets its model in a field after the base constructor has run, as ItemLBSViewModel does. */
    class CounterViewModel(start: Int) : BaseViewModel<Counter>() {

        private val model = Counter(start)

        override fun initModel() = model

        override fun mutate(event: ActionSink): Observable<Mutation> =
                if (event === Increment) Observable.just(Added(1)) else super.mutate(event)

        override fun reduce(model: Counter, mutation: Mutation) =
                if (mutation is Added) Counter(model.count + mutation.by) else super.reduce(model, mutation)
    }

    @Test
    fun boundEventsAreReducedIntoTheStateEvenBeforeAnythingObservesIt() {
        val viewModel = CounterViewModel(5)
        val clicks = PublishSubject.create<Unit>()
        val binding = clicks.map { Increment }.bindTo(viewModel.actions())

        clicks.onNext(Unit)
        clicks.onNext(Unit)
        assertEquals(7, viewModel.currentModel().count)

        val seen = mutableListOf<Int>()
        viewModel.state().subscribe { seen.add(it.count) }
        clicks.onNext(Unit)
        // an action the view model does not handle makes no mutation
        viewModel.actions().onNext(object : ActionSink {})
        assertEquals(listOf(7, 8), seen)

        binding.dispose()
        clicks.onNext(Unit)
        assertEquals(8, viewModel.currentModel().count)
    }
}
