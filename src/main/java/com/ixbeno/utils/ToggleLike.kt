package com.ixbeno.utils

/**
 * Posted when the user likes ([isLike] true) or unlikes [userId].
 */
data class ToggleLike(val userId: String, val isLike: Boolean)
