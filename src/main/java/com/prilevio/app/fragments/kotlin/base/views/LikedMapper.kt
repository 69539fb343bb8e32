package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to like state.
 */
internal object LikedMapper : (ItemMomentsModel) -> Boolean {
    /**
     * The like state comes straight from isLiked.
     */
    override fun invoke(model: ItemMomentsModel): Boolean = model.isLiked
}
