/*
 * Posts disable_beauty_verify carrying only the ClientModel fields; a "200" answer's data parses
 * as Success.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Hides the user's photo verification.
 */
class DisableBeautyVerify : RequestModel<Success>() {
    override val api_name: String = "disable_beauty_verify"

    override fun response() = Success::class.java
}
