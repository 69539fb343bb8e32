package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Implements both imported interfaces, so it can be passed where either is expected.
 */
data class SetUsername(val username: String): i_2, f_2
