package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A meetup a user posted: what they want ([type], 1-based into the meetup kinds), where and when,
 * with pictures.
 */
class Meetup(
    val meetup_id: String = "",
    val user_id: String = "",
    val realname: String = "",
    val avatar: String = "",
    val type: String = "1",
    val content: String = "",
    val address: String = "",
    val images: List<ImageModel> = emptyList(),
    val create_time: String = ""
) : BaseContent()
