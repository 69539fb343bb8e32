package com.ixbeno.utils

import com.ixbeno.content.other.LikeVisitorCount

/**
 * Posted when there are unread likes or visitors to tell the user about.
 */
data class LikeVisitorEvent(val data: LikeVisitorCount)
