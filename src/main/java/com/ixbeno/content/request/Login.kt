package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User

/**
 * Logs in with email and password; "1" in activation reactivates a deactivated account.
 */
class Login(val email: String, val password: String, val activation: String = "0") : RequestModel<User>() {

    override val api_name = "user_login"

    override fun response(): Class<User> = User::class.java
}
