/*
 * Posts delete_sudytalks_answer with answer_id and the ClientModel fields; any code but "200"
 * fails the stream instead of giving Success.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Deletes the user's answer [answer_id].
 */
class DeleteAnswer(val answer_id: String) : RequestModel<Success>() {
    override val api_name: String = "delete_sudytalks_answer"

    override fun response() = Success::class.java
}
