package com.ixbeno.utils

/**
 * Posted when the unread comments on the user's moments change.
 */
object CommentUnreadEvent
