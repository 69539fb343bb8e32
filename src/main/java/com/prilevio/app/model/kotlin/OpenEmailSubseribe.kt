package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * Both defaults use !!, so relying on them throws NullPointerException when UserSession has no
 * current user.
 */
data class OpenEmailSubseribe(
    val is_open: String,
    val user_id: String = UserSession.currentUser()!!.user_id,
    val email: String = UserSession.currentUser()!!.e_mail
): RequestModel () {
    override fun verify(): Boolean = false

    override fun appName(): String = "open_email_subseribe"
}
