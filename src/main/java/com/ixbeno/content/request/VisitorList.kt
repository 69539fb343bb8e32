package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.VisitorInfo

/**
 * The users who viewed the user's profile, with the unread count.
 */
class VisitorList(
    val last_info_sort_mark: String = "",
    val limit: String = "20"
) : RequestModel<VisitorInfo>() {
    override val api_name: String = "vistor_list"

    override fun response() = VisitorInfo::class.java
}
