/*
 * Carries a submitted answer's outcome as two string flags, succeed and already_answer.
 */
package com.ixbeno.content.response

import com.ixbeno.content.BaseContent

data class SubmitAnswerResult(
    val succeed: String,
    val already_answer: String
) : BaseContent()
