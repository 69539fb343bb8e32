package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to hidden state.
 */
internal object HiddenMapper : (ItemMomentsModel) -> Boolean {
    /**
     * Unlike HiddenOrMutedMapper, a model that is muted but not hidden gives false.
     */
    override fun invoke(model: ItemMomentsModel): Boolean = model.isHidden
}
