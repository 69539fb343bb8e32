package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Stores the signed-in user's [answer] to the question [question_id] (its index in questions_arr).
 */
class AddSelfQuestion(val question_id: String, val answer: String) : RequestModel<Success>() {

    override val api_name: String
        get() = "add_self_question"

    override fun response(): Class<Success> = Success::class.java
}
