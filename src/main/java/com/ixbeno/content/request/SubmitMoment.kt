package com.ixbeno.content.request

import android.util.Base64
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success
import java.io.File

/**
 * Posts a moment with the text [content_text] and the pictures at [paths]; each picture goes as
 * Base64 text, as the avatar upload sends its file.
 */
class SubmitMoment(val content_text: String, paths: List<String> = emptyList()) : RequestModel<Success>() {
    val files: List<String> = paths.map { File(it) }.filter { it.isFile }.map { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }

    override val api_name: String = "submit_moment"

    override fun response() = Success::class.java
}
