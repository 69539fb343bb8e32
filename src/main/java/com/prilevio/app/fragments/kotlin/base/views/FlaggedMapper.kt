package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to flagged state.
 */
internal object FlaggedMapper : (ItemMomentsModel) -> Boolean {
    /**
     * The flag state comes straight from isFlagged.
     */
    override fun invoke(model: ItemMomentsModel): Boolean = model.isFlagged
}
