package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.UserDetail

/**
 * The user's ideal first date.
 */
class ItemProfileBioViewModel(detail: UserDetail) :
    ItemProfileTextViewModel(ProfileTextModel(DimenUtil.getString(R.string.my_ideal_first_date), detail.ideal_date))
