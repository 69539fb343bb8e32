package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Posts a moment with the text [content_text].
 */
class SubmitMoment(val content_text: String) : RequestModel<Success>() {
    override val api_name: String = "submit_moment"

    override fun response() = Success::class.java
}
