package com.ixbeno.items.find

import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * The row of one recommended user.
 */
class ItemHotUserViewModel(private val model: HotUserModel) : BaseViewModel<HotUserModel>() {

    override fun initModel() = model
}
