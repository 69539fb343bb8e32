package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Likes the moment [moment_id], or takes the like back when [like] is false.
 */
class LikeMoment(val moment_id: String, like: Boolean) : RequestModel<Success>() {
    val is_like = if (like) "moment_like" else "moment_dislike"

    override val api_name: String = "like_moment"

    override fun response() = Success::class.java
}
