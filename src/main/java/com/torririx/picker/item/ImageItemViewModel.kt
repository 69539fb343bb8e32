/*
 * Keeps one picker item's selection in step with the picker. The model starts as selected if
 * ImagePicker already lists its path. ImageSelectedEvents for that same path are merged into the
 * mutation stream, and reduce copies their flag onto the model.
 */
package com.torririx.picker.item

import com.belnovia.Mutation
import com.torririx.picker.ImagePicker
import com.torririx.picker.ImageSelectedEvent
import com.torririx.base.util.ex.EventBus
import io.reactivex.Observable

class ImageItemViewModel(path: String) : com.belnovia.recyclerviewmodel.BaseViewModel<ItemImageModel>() {

    private val model: ItemImageModel = ItemImageModel(path, ImagePicker.selectedPaths().contains(path))

    override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> {
        // only selection events for this item's path
        return Observable.merge(EventBus.observe(ImageSelectedEvent::class.java).filter { it.path == currentModel().path }, mutation)
    }

    override fun initModel(): ItemImageModel {
        return model
    }

    override fun reduce(model: ItemImageModel, mutation: Mutation): ItemImageModel {
        if (mutation is ImageSelectedEvent) {
            // The model is changed in place, and the same instance is returned.
            model.selected = mutation.selected
        }
        super.reduce(model, mutation)
        return model
    }
}
