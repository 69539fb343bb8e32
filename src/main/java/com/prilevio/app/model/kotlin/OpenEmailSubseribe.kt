package com.prilevio.app.model.kotlin

import com.ixbeno.content.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * Turns the user's email subscription on ("1") or off ("0"), sent on the main generation's
 * request layer (which adds the user's id). The default uses !!, so it throws
 * NullPointerException when UserSession has no current user.
 */
data class OpenEmailSubseribe(
    val is_open: String,
    val email: String = UserSession.currentUser()!!.email
): RequestModel<Success>() {
    override fun response() = Success::class.java

    override val api_name: String = "open_email_subseribe"
}
