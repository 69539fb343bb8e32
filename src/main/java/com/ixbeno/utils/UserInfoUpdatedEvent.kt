package com.ixbeno.utils

/**
 * Posted when the user's account info changes.
 */
object UserInfoUpdatedEvent
