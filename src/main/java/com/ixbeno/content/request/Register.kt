package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User

/**
 * Makes an account with email and password; the answer is the new account, logged in.
 */
class Register(val email: String, val password: String) : RequestModel<User>() {

    override val api_name = "regist"

    override fun response(): Class<User> = User::class.java
}
