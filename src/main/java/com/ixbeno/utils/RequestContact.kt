package com.ixbeno.utils

/**
 * Asks the open profile to show its user's contact info, paying [coins] when it is not free.
 */
data class RequestContact(val coins: String)
