package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to comments availability.
 */
internal object HasCommentsMapper : (ItemMomentsModel) -> Boolean {
    /**
     * True only when the comments list holds at least one element, whatever commentCount says.
     */
    override fun invoke(model: ItemMomentsModel): Boolean = model.comments.isNotEmpty()
}
