package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.BaseViewModel
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile

/**
 * How the signed-in user and this user like each other; empty (hidden) on one's own profile or
 * when neither likes the other.
 */
class ItemProfileRelationViewModel(user: UserProfile, detail: UserDetail) : BaseViewModel<ProfileTextModel>() {

    private val model = ProfileTextModel(
        text = when {
            user.user_id == UserService.currentUser()?.user_id -> ""
            detail.is_liked == "1" && detail.is_like_me == "1" -> DimenUtil.getString(R.string.profile_like_each_other)
            detail.is_like_me == "1" -> DimenUtil.getString(R.string.profile_likes_you)
            detail.is_liked == "1" -> DimenUtil.getString(R.string.profile_you_like)
            else -> ""
        }
    )

    override fun initModel(): ProfileTextModel = model
}
