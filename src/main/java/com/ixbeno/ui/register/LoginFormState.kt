package com.ixbeno.ui.register

import com.belnovia.ListItem

/**
 * The login form: a login is under way while [loading].
 */
data class LoginFormState(val loading: Boolean = false) : ListItem {

    /** The form can be sent unless a login is already under way. */
    fun isValid(): Boolean = !loading
}
