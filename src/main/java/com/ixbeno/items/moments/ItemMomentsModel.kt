package com.ixbeno.items.moments

import com.belnovia.ListItem

/**
 * A moment as its row shows it.
 */
data class ItemMomentsModel(
    val momentsId: String,
    val ownerId: String,
    val username: String,
    val avatar: String,
    val content: String,
    val images: List<String>,
    val time: String,
    val likeCount: String,
    val comments: List<ItemMomentsCommentModel>,
    val liked: Boolean = false,
    val commentsCount: String = "0"
) : ListItem
