package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Data class: equality follows the time value.
 */
data class SetBirthday(val time: Long): i_2, f_2
