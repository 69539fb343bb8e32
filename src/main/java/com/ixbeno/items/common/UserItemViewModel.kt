package com.ixbeno.items.common

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.utils.enums.VerifyType

/**
 * A user's row on the likes and visitors lists as it is shown.
 */
data class UserItemData(
    val userId: String,
    val name: String,
    val avatar: String,
    val isTypeOne: Boolean,
    val isVip: Boolean,
    val info: String,
    val time: String,
    val verifyType: VerifyType
) : ListItem

class UserItemViewModel(private val data: UserItemData) : BaseViewModel<UserItemData>() {

    override fun initModel() = data
}
