package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Puts the user [to_user_id] on the sender's blacklist.
 */
class Block(val to_user_id: String) : RequestModel<Success>() {
    override val api_name: String = "add_to_blacklist"

    override fun response() = Success::class.java
}
