package com.ixbeno.utils

import com.belnovia.ActionSink

/** The email field of the sign-up form now reads [email]. */
data class EmailChanged(val email: String) : ActionSink
