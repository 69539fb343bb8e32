/*
 * Posts an answer to a talk with an anonymity flag, "0" unless given, and coordinates that
 * AppDefaults supplies when the object is built; a "200" answer gives Success.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success
import com.ixbeno.utils.location.AppDefaults

/**
 * Answers the talk [sugartalks_id] with [content_text].
 */
class SubmitAnswer(
    val sugartalks_id: String,
    val content_text: String,
    val is_anonymous: String = "0",
    val longitude: String = AppDefaults.longitude,
    val latitude: String = AppDefaults.latitude
) : RequestModel<Success>() {
    override val api_name: String = "submit_sudytalks_answer"

    override fun response() = Success::class.java
}
