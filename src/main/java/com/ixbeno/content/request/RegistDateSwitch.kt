package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Shows ([on]) or hides the date the signed-in user joined on their profile.
 */
class RegistDateSwitch(on: Boolean) : RequestModel<Success>() {

    val switch_on: String = if (on) "1" else "0"

    override val api_name: String
        get() = "regist_date_switch"

    override fun response(): Class<Success> = Success::class.java
}
