package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * The profile's head picture: the avatar, how many photos the user has, whether the user is
 * verified, and whether a premium viewer may message them without a further permission (they
 * like each other).
 */
class ProfileAvatarModel(
    val avatar: String,
    val imagesCount: Int,
    val verified: Boolean,
    val canMessage: Boolean
) : ListItem
