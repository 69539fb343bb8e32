/*
 * Builds the action row's model once, when the view model is constructed, from the shown user and
 * their detail; initModel returns that same instance every time.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.UserService
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile

/**
 * The buttons at the end of another user's profile.
 */
class ItemProfileActionViewModel(user: UserProfile, detail: UserDetail) : BaseViewModel<ProfileActionModel>() {

    /**
     * contactsUnlocked is true only for the exact string "1" and verified only for "2"; any other
     * value, including an empty one, gives false.
     */
    private val model = ProfileActionModel(
        user.user_id == UserService.currentUser()?.user_id,
        detail.contact_info.isNotEmpty(),
        detail.can_view_contact_info == "1",
        user.is_verify == "2",
        user.user_id
    )

    override fun initModel(): ProfileActionModel = model
}
