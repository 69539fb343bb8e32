package com.ixbeno.utils

/**
 * Asks an open profile of [userId] to load again.
 */
data class RefreshProfile(val userId: String)
