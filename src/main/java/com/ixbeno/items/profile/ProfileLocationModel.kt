package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * Where the user lives, from city to country.
 */
class ProfileLocationModel(val text: String) : ListItem
