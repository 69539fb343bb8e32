package com.ixbeno.utils

import com.belnovia.ActionSink

/** The password field of the sign-up form now reads [password]. */
data class PasswordChanged(val password: String) : ActionSink
