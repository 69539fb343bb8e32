package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Plain class, so equality is by reference rather than by path.
 */
class PathValue(val path: String): i_2, f_2
