package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile

/**
 * The first row of a profile: the avatar with the verification badge.
 */
class ItemProfileAvatarViewModel(user: UserProfile, detail: UserDetail) : BaseViewModel<ProfileAvatarModel>() {

    // is_verify "2" is a passed verification; a mutual like opens messaging to premium users.
    private val model = ProfileAvatarModel(
        user.avatar,
        user.images_count.toIntOrNull() ?: user.images.size,
        user.is_verify == "2",
        detail.is_liked == "1" && detail.is_like_me == "1"
    )

    override fun initModel(): ProfileAvatarModel = model
}
