package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Likes the story [story_id], or takes the like back when [like] is false.
 */
class LikeStory(val story_id: String, like: Boolean) : RequestModel<Success>() {
    val is_like = if (like) "story_like" else "story_dislike"

    override val api_name: String = "like_story"

    override fun response() = Success::class.java
}
