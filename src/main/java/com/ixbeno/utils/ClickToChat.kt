package com.ixbeno.utils

/**
 * Asks the profile on screen to open a chat with its user.
 */
object ClickToChat
