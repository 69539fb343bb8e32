package com.ixbeno.content.other

/**
 * Unread likes ([like] true) or unread visitors, and how many.
 */
data class LikeVisitorCount(val like: Boolean, val count: Int)
