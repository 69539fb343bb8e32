package com.ixbeno.items.moments

import com.belnovia.ListItem

/**
 * A comment under a moment as it is shown.
 */
data class ItemMomentsCommentModel(
    val commentId: String,
    val userId: String,
    val userName: String,
    val content: String
) : ListItem
