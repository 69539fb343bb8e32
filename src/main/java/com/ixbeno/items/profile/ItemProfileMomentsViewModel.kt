package com.ixbeno.items.profile

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel

/**
 * The head of a user's moments, which opens all of them.
 */
open class ItemProfileMomentsViewModel(private val userId: String) : BaseViewModel<ItemProfileMomentsViewModel.Model>() {

    class Model(val userId: String) : ListItem

    override fun initModel(): Model = Model(userId)
}
