package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile

/**
 * The row with the user's name and premium badge.
 */
class ItemProfileUsernameViewModel(user: UserProfile, detail: UserDetail) : BaseViewModel<ProfileUsernameModel>() {

    private val model = ProfileUsernameModel(user.realname, user.is_vip == "1")

    override fun initModel(): ProfileUsernameModel = model
}
