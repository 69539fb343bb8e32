package com.ixbeno.utils

import com.belnovia.f_2
import com.belnovia.i_2

/**
 * Data class: equality and hashing follow the avatar string.
 */
data class SetAvatar(val avatar: String): i_2, f_2
