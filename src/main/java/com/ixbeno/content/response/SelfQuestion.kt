package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

/**
 * A question the user answers on their profile; question_id indexes the questions array.
 */
data class SelfQuestion(
    val question_id: String = "",
    val answer: String = ""
) : BaseContent()
