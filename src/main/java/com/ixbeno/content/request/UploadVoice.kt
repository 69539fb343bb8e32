package com.ixbeno.content.request

import android.util.Base64
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Voice
import java.io.File

/**
 * Stores the recording at [path], [voice_length] seconds long, as the signed-in user's voice; the
 * file goes as Base64 text.
 */
class UploadVoice(path: String, val voice_length: String) : RequestModel<Voice>() {

    val file: String = File(path).takeIf { it.isFile }?.let { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) } ?: ""

    override val api_name: String
        get() = "upload_voice"

    override fun response(): Class<Voice> = Voice::class.java
}
