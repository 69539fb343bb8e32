package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Replaces the signed-in user's password, proven by the current one.
 */
class ChangePassword(val current_password: String, val new_password: String) : RequestModel<Success>() {

    override val api_name = "change_password"

    override fun response(): Class<Success> = Success::class.java
}
