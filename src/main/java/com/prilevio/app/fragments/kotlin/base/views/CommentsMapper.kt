package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to comments list.
 */
internal object CommentsMapper : (ItemMomentsModel) -> List<*> {
    /**
     * The element type is unchecked (List<*>), so consumers must cast comment items themselves.
     */
    override fun invoke(model: ItemMomentsModel): List<*> = model.comments
}
