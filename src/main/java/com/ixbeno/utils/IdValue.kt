package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Plain class, so two instances with the same id are not equal.
 */
class IdValue(val id: String): i_2, f_2
