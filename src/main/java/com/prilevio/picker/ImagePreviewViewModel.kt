/*
 * Keeps the full-screen preview's state in step with the picker's selection. Page changes come in
 * as PageSelectedEvent actions and become PageShown mutations. Each ImageSelectedEvent posted on
 * the bus is merged into the same stream. Both paths rebuild the check mark and the count from the
 * shared picker selection.
 */
package com.prilevio.picker

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.torririx.base.util.ex.EventBus
import com.torririx.picker.ImageSelectedEvent
import io.reactivex.Observable

/** The pictures paged through, the one shown, whether it is picked, and how many are picked. */
data class ImagePreviewState(val images: List<String>, val index: Int, val checked: Boolean, val selectedCount: Int) : ListItem

class ImagePreviewViewModel(images: List<String>, index: Int) : ViewModel<ImagePreviewState>() {

    private val model = state(ImagePreviewState(images, index, false, 0))

    override fun initModel(): ImagePreviewState = model

    override fun mutate(event: ActionSink): Observable<Mutation> =
            if (event is PageSelectedEvent) Observable.just(PageShown(event.page)) else super.mutate(event)

    /**
     * This merge lets picks and put-backs made on any screen reach this model without being sent
     * to it as actions.
     */
    override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> =
            Observable.merge(mutation, EventBus.observe(ImageSelectedEvent::class.java))

    override fun reduce(model: ImagePreviewState, mutation: Mutation): ImagePreviewState = when (mutation) {
        is PageShown -> state(model.copy(index = mutation.index))
        is ImageSelectedEvent -> state(model)
        else -> model
    }

    /**
     * For images a and b with only a picked, index 1 gives checked false and selectedCount 1. An
     * index outside images gives null, which is never in the set, so checked is false.
     */
    private fun state(model: ImagePreviewState): ImagePreviewState {
        val selected = PickerHelper.selectedPaths()
        return model.copy(checked = model.images.getOrNull(model.index) in selected, selectedCount = selected.size)
    }

    private class PageShown(val index: Int) : Mutation
}
