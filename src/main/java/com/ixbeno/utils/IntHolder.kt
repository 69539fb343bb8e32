package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Plain class, so two holders of the same Int are not equal.
 */
class IntHolder(val value: Int): i_2, f_2
