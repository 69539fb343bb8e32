package com.ixbeno.items.profile

import com.belnovia.ListItem

/**
 * The user's recorded greeting: where it is and how many seconds it lasts. An empty url means no
 * recording.
 */
class ProfileVoiceModel(val url: String, val length: String) : ListItem
