package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Comments [comment_content] on the moment [moment_id] of [to_user_id], or answers its comment
 * [comment_id] when that is not empty.
 */
class SubmitMomentComment(
    val moment_id: String,
    val to_user_id: String,
    val comment_id: String,
    val comment_content: String
) : RequestModel<Success>() {
    override val api_name: String = "submit_moment_comment"

    override fun response() = Success::class.java
}
