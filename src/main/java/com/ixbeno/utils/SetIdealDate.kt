/*
 * A Mutation holding a date string, empty when built without arguments.
 */
package com.ixbeno.utils

import com.belnovia.Mutation

data class SetIdealDate(val date: String = ""): Mutation
