package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Marks the likes up to and including the one by [last_readed_id] as read.
 */
class UpdateLikeMeUnread(val last_readed_id: String) : RequestModel<Success>() {
    override val api_name: String = "update_follow_me_users_read_state"

    override fun response() = Success::class.java
}
