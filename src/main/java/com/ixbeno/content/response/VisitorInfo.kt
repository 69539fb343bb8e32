package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A page of the users who viewed the user's profile, newest first, with how many are unread.
 */
class VisitorInfo(
    val unread_count: String = "0",
    val list_infos: List<LikeMeUser> = emptyList()
) : BaseContent()
