package com.ixbeno.utils

/**
 * Posted when the user's popularity score in [PopularityStore] changes.
 */
object PopularityScoreUpdated
