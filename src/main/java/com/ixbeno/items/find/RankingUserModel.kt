package com.ixbeno.items.find

import com.belnovia.ListItem
import com.ixbeno.utils.enums.VerifyType

/**
 * A user's row on a ranking as it is shown; desc is the count the ranking is by.
 */
data class RankingUserModel(
    val avatar: String,
    val userName: String,
    val userId: String,
    val ranking: String,
    val vip: Boolean,
    val verifyType: VerifyType,
    val desc: String
) : ListItem
