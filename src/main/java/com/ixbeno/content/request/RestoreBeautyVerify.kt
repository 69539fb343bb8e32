package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Shows the user's hidden photo verification again.
 */
class RestoreBeautyVerify : RequestModel<Success>() {
    override val api_name: String = "restore_beauty_verify"

    override fun response() = Success::class.java
}
