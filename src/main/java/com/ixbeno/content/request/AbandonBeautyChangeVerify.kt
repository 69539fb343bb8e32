package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Drops the user's failed change of their verification photo.
 */
class AbandonBeautyChangeVerify : RequestModel<Success>() {
    override val api_name: String = "abandon_beauty_change_verify"

    override fun response() = Success::class.java
}
