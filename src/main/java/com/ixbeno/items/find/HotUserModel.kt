package com.ixbeno.items.find

import com.belnovia.ListItem
import com.ixbeno.utils.enums.VerifyType

/**
 * A row of the recommended list as it is shown; the icon and text ids are -1 when there is none.
 */
data class HotUserModel(
    val userId: String,
    val name: String,
    val avatar: String,
    val info: String,
    val verify: VerifyType,
    val vip: Boolean,
    val contactIcon: Int,
    val images: Int,
    val videos: Int,
    val audios: Int,
    val logText: Int,
    val extraInfo: String,
    val sexFilter: String,
    val liked: Boolean,
    val onlineDate: String,
    val likeMe: Boolean,
    val mutual: Boolean
) : ListItem
