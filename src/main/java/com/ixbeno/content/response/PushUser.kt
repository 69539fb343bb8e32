package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A user of a push group on the nearby list.
 */
class PushUser(
    val user_id: String = "",
    val type: String = "",
    val realname: String = "",
    val avatar: String = ""
) : BaseContent()
