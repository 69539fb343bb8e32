package com.torririx.picker.item

import com.belnovia.i_2
import com.torririx.picker.ImagePicker
import com.torririx.picker.ImageSelectedEvent
import com.torririx.picker.RxBus
import io.reactivex.Observable

class ImageItemViewModel(path: String) : com.belnovia.recyclerviewmodel.h_2<ItemImageModel>() {

    /**
     * The initial selected state is read once from ImagePicker here; later changes arrive only as
     * events.
     */
    private val model: ItemImageModel = ItemImageModel(path, ImagePicker.selectedPaths().contains(path))

    override fun b(mutation: Observable<i_2>): Observable<i_2> {
        // only selection events for this item's path
        return Observable.merge(RxBus.toObservable(ImageSelectedEvent::class.java).filter { it.path == c().path }, mutation)
    }

    override fun d(): ItemImageModel {
        return model
    }

    /**
     * Updates the passed model in place before delegating, then returns that same instance.
     */
    override fun a(model: ItemImageModel, mutation: i_2): ItemImageModel {
        if (mutation is ImageSelectedEvent) {
            model.selected = mutation.selected
        }
        super.a(model, mutation)
        return model
    }
}
