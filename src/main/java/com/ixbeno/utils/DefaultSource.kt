package com.ixbeno.utils

import com.belnovia.i_2

/**
 * Single shared instance, so every reference to it compares equal.
 */
object DefaultSource: i_2
