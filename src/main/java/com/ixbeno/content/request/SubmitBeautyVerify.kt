package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Sends the uploaded picture [image_id] as the user's verification photo, for review.
 */
class SubmitBeautyVerify(val image_id: String) : RequestModel<Success>() {
    override val api_name: String = "submit_beauty_verify"

    override fun response() = Success::class.java
}
