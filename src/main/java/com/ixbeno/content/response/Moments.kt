package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A moment a user posted: text and pictures, with its likes and latest comments.
 */
class Moments(
    val moment_id: String = "",
    val user_id: String = "",
    val realname: String = "",
    val avatar: String = "",
    val content_text: String = "",
    val images: List<ImageModel> = emptyList(),
    val create_time: String = "",
    val like_count: String = "0",
    val is_liked: String = "0",
    val comments_count: String = "0",
    val final_comments: List<MomentsComment> = emptyList()
) : BaseContent()
