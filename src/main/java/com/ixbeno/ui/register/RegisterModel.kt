package com.ixbeno.ui.register

/**
 * The sign-up form: the email and password entered.
 */
data class RegisterModel(val email: String = "", val password: String = "")
