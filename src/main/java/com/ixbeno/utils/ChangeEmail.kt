package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Carries only the new address, not the old one.
 */
data class ChangeEmail(val newEmail: String): i_2
