package com.ixbeno.items.profile

import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.utils.enums.SexType

/**
 * Heads the detail rows: whether the user is a sugar daddy, momma or baby, and their tags.
 */
class ItemProfilePersonalViewModel(user: UserProfile, detail: UserDetail) : ItemProfileTextViewModel(
    ProfileTextModel(
        DimenUtil.getString(R.string.details),
        (listOf(
            DimenUtil.getString(
                when {
                    !user.isDaddy -> R.string.sugar_baby
                    SexType.isMale(user.sex) -> R.string.sugar_daddy
                    else -> R.string.sugar_momma
                }
            )
        ) + detail.tags.split(",").map { it.trim() }.filter { it.isNotEmpty() }).joinToString(" · ")
    )
)
