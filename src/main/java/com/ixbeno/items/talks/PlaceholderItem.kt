package com.ixbeno.items.talks

import com.belnovia.ListItem

/**
 * The (empty) model of a row that only shows fixed content.
 */
class PlaceholderItem : ListItem
