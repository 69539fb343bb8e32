package com.ixbeno.items.find

import com.belnovia.ListItem

/**
 * A user's row on the people lists as it is shown.
 */
data class ItemUserRowViewModel(
    val userId: String,
    val name: String,
    val avatar: String,
    val info: String,
    val extraInfo: String
) : ListItem
