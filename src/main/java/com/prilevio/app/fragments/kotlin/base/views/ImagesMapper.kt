package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to images list.
 */
internal object ImagesMapper : (ItemMomentsModel) -> List<*> {
    /**
     * The element type is unchecked (List<*>), so consumers must cast items themselves.
     */
    override fun invoke(model: ItemMomentsModel): List<*> = model.images
}
