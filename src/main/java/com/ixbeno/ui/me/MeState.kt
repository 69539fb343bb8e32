package com.ixbeno.ui.me

import com.belnovia.ListItem
import com.ixbeno.utils.enums.VerifyType

/**
 * What the Me tab shows of the user: picture and name, how complete the profile is (percent),
 * premium, verification, and whether an edit waits for review.
 */
data class MeState(
    val avatar: String = "",
    val nickname: String = "",
    val profileCompleted: Int = 0,
    val isPremium: Boolean = false,
    val isVerified: Boolean = false,
    val verifyType: VerifyType = VerifyType.NONE,
    val verifyText: String = "",
    val hasRedCircle: Boolean = false,
    val isPending: Boolean = false
) : ListItem
