package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Removes the signed-in user's answers to the questions [question_ids].
 */
class DeleteSelfQuestion(val question_ids: List<String>) : RequestModel<Success>() {
    override val api_name: String
        get() = "delete_self_question"

    override fun response(): Class<Success> = Success::class.java
}
