package com.prilevio.app.fragments.kotlin.base.views

/**
 * Mapper to provide time stream.
 */
internal object TimeMapper : (ItemMomentsModel) -> String {
    /**
     * The time stays a preformatted String; no parsing or clock conversion happens here.
     */
    override fun invoke(model: ItemMomentsModel): String {
        return model.time
    }
}
