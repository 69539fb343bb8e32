package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A story a user posted: a video with its cover picture, size and text, and its likes.
 */
class Story(
    val story_id: String = "",
    val user_id: String = "",
    val realname: String = "",
    val avatar: String = "",
    val image_url: String = "",
    val video_url: String = "",
    val create_time: String = "",
    val content_text: String = "",
    val width: String = "",
    val height: String = "",
    val nearby: String = "",
    val like_count: String = "0",
    val is_liked: String = "0"
) : BaseContent()
