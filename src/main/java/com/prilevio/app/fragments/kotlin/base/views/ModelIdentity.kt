/*
 * Returns the same model instance it receives, with no mapping or copying.
 */
package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to model.
 */
internal object ModelIdentity : (ItemMomentsModel) -> ItemMomentsModel {
    override fun invoke(model: ItemMomentsModel): ItemMomentsModel = model
}
