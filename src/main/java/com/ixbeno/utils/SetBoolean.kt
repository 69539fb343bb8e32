package com.ixbeno.utils

/**
 * Tells an open profile whether its user blocks messages from the user.
 */
data class SetBoolean(val value: Boolean)
