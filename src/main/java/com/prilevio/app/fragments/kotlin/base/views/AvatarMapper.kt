package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to avatar URL.
 */
internal object AvatarMapper : (ItemMomentsModel) -> String {
    /**
     * Returns the avatar field as it is; no URL check or formatting happens here.
     */
    override fun invoke(model: ItemMomentsModel): String = model.avatar
}
