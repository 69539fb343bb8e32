/*
 * Posts delete_voice with voice_id and the ClientModel fields; api_name is a getter, and answers
 * coded "200" parse as Success.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Removes the signed-in user's voice [voice_id].
 */
class DeleteVoice(val voice_id: String) : RequestModel<Success>() {

    override val api_name: String
        get() = "delete_voice"

    override fun response(): Class<Success> = Success::class.java
}
