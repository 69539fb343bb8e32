package com.ixbeno.utils

/**
 * Posted when the user's password is reset.
 */
object PasswordResetEvent
