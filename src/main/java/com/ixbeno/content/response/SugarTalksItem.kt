package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A sugar talk: a question the users answer. already_answer is "1" once the user has answered;
 * sort_time (its last answer's time, else its own) places it in the list.
 */
class SugarTalksItem(
    val sugartalks_id: String = "",
    val sugartalks_title: String = "",
    val content_description: String = "",
    val content_images: List<ImageModel> = emptyList(),
    val answer_count: String = "0",
    val lastanswer_time: String = "",
    val sort_time: String = "",
    val already_answer: String = "0"
) : BaseContent()
