/*
 * Builds a one-field view model and binds it the way a screen would: bindModel maps the model to
 * liked and records each value, and bindEvent turns each likeButton emission into ToggleLike. Two
 * presses flip liked twice. After the CompositeDisposable is cleared, a third press changes
 * neither the record nor the model.
 */
package com.torririx.base.util.ex

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

/** A screen's clicks become actions of its view model, whose state is bound back to its views (PlayStoryActivity, LoginActivity). */
class BindingTest {

    data class Story(val liked: Boolean, val title: String) : ListItem

    object ToggleLike : ActionSink, Mutation

    class StoryViewModel : ViewModel<Story>() {
        override fun initModel() = Story(false, "a walk")
        /**
         * Only ToggleLike yields a mutation; any other action yields none.
         */
        override fun mutate(event: ActionSink): Observable<Mutation> = if (event is ToggleLike) Observable.just(ToggleLike) else Observable.empty()
        /**
         * An identity check is enough because ToggleLike is an object; each reduce flips liked and
         * keeps the title.
         */
        override fun reduce(model: Story, mutation: Mutation) = if (mutation === ToggleLike) model.copy(liked = !model.liked) else model
    }

    @Test
    fun anActionReturnedForAViewEventReachesTheModelAndItsBindingUntilTheScreenIsDisposed() {
        val viewModel = StoryViewModel()
        val likeButton = PublishSubject.create<Unit>()
        val shown = mutableListOf<Boolean>()
        val disposables = CompositeDisposable()

        viewModel.bindModel(disposables) {
            add({ liked }, { shown.add(it) })
        }
        viewModel.bindEvent(disposables) {
            add(likeButton, { it }) { ToggleLike }
        }
        likeButton.onNext(Unit)
        likeButton.onNext(Unit)
        disposables.clear()
        likeButton.onNext(Unit)

        // The first false is the initial model, recorded on binding, followed by one value per
        // press; the press after clear adds nothing.
        assertEquals(listOf(false, true, false), shown)
        // Two flips bring liked back to false, and the third press never reached the model.
        assertEquals(false, viewModel.currentModel().liked)
    }
}
