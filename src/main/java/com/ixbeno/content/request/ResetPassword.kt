package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Sets a new password for the account of [email], proven by the code that was mailed to it.
 */
class ResetPassword(val email: String, val verify_code: String?, val new_password: String) : RequestModel<Success>() {

    override val api_name = "reset_password"

    override fun response(): Class<Success> = Success::class.java
}
