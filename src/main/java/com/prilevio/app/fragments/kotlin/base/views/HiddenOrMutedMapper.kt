package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to hidden or muted state.
 */
internal object HiddenOrMutedMapper : (ItemMomentsModel) -> Boolean {
    /**
     * Either flag alone gives true, and isMuted is not read when isHidden is already true.
     */
    override fun invoke(model: ItemMomentsModel): Boolean = model.isHidden || model.isMuted
}
