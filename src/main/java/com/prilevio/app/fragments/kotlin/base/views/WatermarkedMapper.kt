package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to watermarked state.
 */
internal object WatermarkedMapper : (ItemMomentsModel) -> Boolean {
    /**
     * The watermark state comes straight from isWatermarked.
     */
    override fun invoke(model: ItemMomentsModel): Boolean = model.isWatermarked
}
