package com.ixbeno.utils

/**
 * Posted when the user's email is verified.
 */
object EmailVerifiedEvent
