package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Can be built with no argument; equality follows the language string.
 */
data class SetLanguage(val language: String = ""): i_2
