package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Data class, so two instances holding equal addresses compare equal.
 */
data class SetAddressValue(val value: Address): i_2, f_2
