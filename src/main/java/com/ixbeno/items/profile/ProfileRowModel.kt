package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * A profile row made of an icon and one line of text; an empty text hides the row.
 */
class ProfileRowModel(val icon: Int, val text: String) : ListItem
