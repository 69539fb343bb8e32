/*
 * A Mutation holding an income string, empty when built without arguments.
 */
package com.ixbeno.utils

import com.belnovia.Mutation

data class SetIncome(val income: String = ""): Mutation
