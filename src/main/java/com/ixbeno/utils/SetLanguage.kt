/*
 * Data class wrapping a language string that defaults to empty, implementing only Mutation.
 */
package com.ixbeno.utils

import com.belnovia.Mutation

data class SetLanguage(val language: String = ""): Mutation
