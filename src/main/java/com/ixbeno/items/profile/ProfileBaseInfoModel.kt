package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * Sex, age and city, and for other users when they were last seen and how far away they are.
 */
class ProfileBaseInfoModel(val baseInfo: String, val extraInfo: String) : ListItem
