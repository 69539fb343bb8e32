package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.User

/**
 * Logs in with an account of a sign-in service (platform "1" QQ, "2" WeChat, "3" Weibo).
 */
class ThirdLogin(val third_user_id: String, val third_user_name: String, val platform: String,
                 val activation: String) : RequestModel<User>() {

    override val api_name = "third_login"

    override fun response(): Class<User> = User::class.java
}
