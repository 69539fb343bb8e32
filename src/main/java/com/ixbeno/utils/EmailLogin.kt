/*
 * Data class pairing an email and a password, implementing Mutation with value equality.
 */
package com.ixbeno.utils

import com.belnovia.Mutation

data class EmailLogin(
        val email: String,
        val password: String): Mutation
