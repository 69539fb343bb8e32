package com.ixbeno.utils

/**
 * Posted when posting a moment ends; [success] tells whether it was published.
 */
data class MomentsPublished(val success: Boolean)
