package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A page of the users who like the user (or whom the user likes), with how many likes are unread.
 */
class LikeMeInfo(
    val unread_count: String = "0",
    val list_infos: List<LikeMeUser> = emptyList()
) : BaseContent()
