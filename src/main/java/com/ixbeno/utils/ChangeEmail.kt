/*
 * A Mutation carrying a new email string, compared by that value.
 */
package com.ixbeno.utils

import com.belnovia.Mutation

data class ChangeEmail(val newEmail: String): Mutation
