package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Data class: equality requires both the email and the password to match.
 */
data class EmailLogin(
        val email: String,
        val password: String): i_2
