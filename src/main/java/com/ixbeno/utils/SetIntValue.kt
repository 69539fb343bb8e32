package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Data class: instances holding the same Int are equal and share a hash code.
 */
data class SetIntValue(val value: Int): i_2
