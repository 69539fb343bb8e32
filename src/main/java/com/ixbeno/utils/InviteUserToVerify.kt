package com.ixbeno.utils

/**
 * Asks the open profile to invite its user to verify, in a chat.
 */
object InviteUserToVerify
