package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * What the signed-in user may do on another user's profile: message them, send a sugar, ask for
 * their contacts when they list any (free once unlocked), and invite them to verify when they are
 * not verified. On one's own profile there is nothing to do.
 */
class ProfileActionModel(
    val self: Boolean,
    val hasContacts: Boolean,
    val contactsUnlocked: Boolean,
    val verified: Boolean,
    val userId: String
) : ListItem
