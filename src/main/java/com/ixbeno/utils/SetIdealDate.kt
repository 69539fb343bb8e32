package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Omitting the argument gives an empty date string.
 */
data class SetIdealDate(val date: String = ""): i_2
