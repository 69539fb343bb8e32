package com.ixbeno.utils

/**
 * Posted when the user unblocks [userId].
 */
data class RemoveFromBlacklistEvent(val userId: String)
