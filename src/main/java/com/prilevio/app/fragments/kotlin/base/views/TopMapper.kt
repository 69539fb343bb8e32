package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to top state.
 */
internal object TopMapper : (ItemMomentsModel) -> Boolean {
    /**
     * Reads isTop directly, with no default or fallback.
     */
    override fun invoke(model: ItemMomentsModel): Boolean = model.isTop
}
