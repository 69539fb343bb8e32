package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * The user's name and whether they are a premium member.
 */
class ProfileUsernameModel(val name: String, val vip: Boolean) : ListItem
