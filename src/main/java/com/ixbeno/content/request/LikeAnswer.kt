/*
 * Sends a like on one answer and parses the reply as Success.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * is_like defaults to a fixed marker string, and callers may pass another value.
 */
data class LikeAnswer(
    val answer_id: String,
    val is_like: String = "answer_like"
) :
    RequestModel<Success>() {
    override val api_name: String = "like_sudytalks_answer"

    override fun response(): Class<Success> {
        return Success::class.java
    }

}
