package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A story a user posted: a picture or a video.
 */
class Story(
    val story_id: String = "",
    val user_id: String = "",
    val realname: String = "",
    val avatar: String = "",
    val image_url: String = "",
    val video_url: String = "",
    val create_time: String = ""
) : BaseContent()
