package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * A question the user chose and their answer to it.
 */
class ProfileQuestion(val question: String, val answer: String) : ListItem
