package com.prilevio.app.fragments.kotlin.base.views

/**
 * Mapper to provide location stream.
 */
internal object LocationMapper : (ItemMomentsModel) -> String {
    /**
     * The location string is returned unchanged, including an empty value.
     */
    override fun invoke(model: ItemMomentsModel): String {
        return model.location
    }
}
