package com.ixbeno.items.meetup

import com.belnovia.ListItem

/**
 * A meetup as its row shows it; typeId is 1-based into the meetup kinds.
 */
data class MeetupItem(
    val id: String,
    val userId: String,
    val nickName: String,
    val avatarUrl: String,
    val typeId: String,
    val content: String,
    val location: String,
    val images: List<String>
) : ListItem
