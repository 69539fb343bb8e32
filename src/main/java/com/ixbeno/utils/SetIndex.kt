package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Implements both imported interfaces, so one type serves both uses.
 */
data class SetIndex(val index: Int): i_2, f_2
