package com.ixbeno.utils

import com.belnovia.f_2

/**
 * Has no fields, so every use refers to the single shared instance.
 */
object ResetAction : f_2
