/*
 * Posts abandon_beauty_verify carrying only the ClientModel fields; an answer coded "200" yields
 * its data as Success.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Drops the user's failed photo verification.
 */
class AbandonBeautyVerify : RequestModel<Success>() {
    override val api_name: String = "abandon_beauty_verify"

    override fun response() = Success::class.java
}
