package com.prilevio.app.fragments.kotlin.base.views

/**
 * Mapper to provide distance stream.
 */
internal object DistanceMapper : (ItemMomentsModel) -> String {
    /**
     * The distance is already a String; no numeric formatting or rounding happens here.
     */
    override fun invoke(model: ItemMomentsModel): String {
        return model.distance
    }
}
