package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to private state.
 */
internal object PrivateMapper : (ItemMomentsModel) -> Boolean {
    /**
     * The private state comes straight from isPrivate, and no owner check is applied.
     */
    override fun invoke(model: ItemMomentsModel): Boolean = model.isPrivate
}
