package com.prilevio.app.fragments.kotlin.base.views

/**
 * Mapper to provide content stream.
 */
internal object ContentMapper : (ItemMomentsModel) -> String {
    /**
     * Content text is returned as it is; empty content is not filtered here.
     */
    override fun invoke(model: ItemMomentsModel): String {
        return model.content
    }
}
