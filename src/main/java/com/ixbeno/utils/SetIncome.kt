package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Omitting the argument gives an empty income string.
 */
data class SetIncome(val income: String = ""): i_2
