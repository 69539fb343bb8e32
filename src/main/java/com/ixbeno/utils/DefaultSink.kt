package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Single shared instance, so every reference to it compares equal.
 */
object DefaultSink: i_2, f_2
