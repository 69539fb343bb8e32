package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile

/**
 * The "about me" text the user wrote.
 */
class ItemProfileSummaryViewModel(user: UserProfile, detail: UserDetail) :
    ItemProfileTextViewModel(ProfileTextModel(DimenUtil.getString(R.string.about_me), user.signature))
