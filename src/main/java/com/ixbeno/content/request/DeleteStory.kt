package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Deletes the story [story_id]; only its author may.
 */
class DeleteStory(val story_id: String) : RequestModel<Success>() {
    override val api_name: String = "delete_story"

    override fun response() = Success::class.java
}
