/*
 * Data class wrapping one Int, implementing only Mutation, with value equality.
 */
package com.ixbeno.utils

import com.belnovia.Mutation

data class SetIntValue(val value: Int): Mutation
