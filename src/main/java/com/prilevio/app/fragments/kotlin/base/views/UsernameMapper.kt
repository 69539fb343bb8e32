package com.prilevio.app.fragments.kotlin.base.views

/**
 * Maps model to username text.
 */
internal object UsernameMapper : (ItemMomentsModel) -> String {
    /**
     * The username is passed through as stored on the model, without trimming.
     */
    override fun invoke(model: ItemMomentsModel): String = model.username
}
