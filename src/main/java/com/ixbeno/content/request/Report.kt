package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Reports the [type] ("answer", "story", ...) of [to_user_id] named by the ids, for [reason].
 */
class Report(
    val type: String,
    val to_user_id: String,
    val answer_id: String,
    val story_id: String,
    val reason: String
) : RequestModel<Success>() {
    override val api_name: String = "report"

    override fun response() = Success::class.java
}
