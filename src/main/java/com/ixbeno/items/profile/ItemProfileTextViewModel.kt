package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * A titled section of the profile, drawn by [ItemProfileTextView].
 */
open class ItemProfileTextViewModel(private val model: ProfileTextModel) : BaseViewModel<ProfileTextModel>() {

    override fun initModel(): ProfileTextModel = model
}
