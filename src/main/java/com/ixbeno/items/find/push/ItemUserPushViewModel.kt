package com.ixbeno.items.find.push

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.PushUser

/**
 * A push group on the nearby list: the users of one kind ([findType]) shown together.
 */
class ItemUserPushViewModel(findType: String, users: Array<PushUser>) : BaseViewModel<ItemUserPushViewModel.Group>() {

    class Group(val findType: String, val users: List<PushUser>) : ListItem

    private val group = Group(findType, users.toList())

    override fun initModel() = group
}
