package com.ixbeno.utils

/**
 * Posted when the user blocks [userId].
 */
data class BlockUserEvent(val userId: String)
