package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success
import com.ixbeno.utils.location.AppDefaults

/**
 * Posts a meetup of the kind [type] (1-based) with the text [content], at the user's place.
 */
class SubmitMeetup(
    val type: String,
    val content: String,
    val longitude: String = AppDefaults.longitude,
    val latitude: String = AppDefaults.latitude
) : RequestModel<Success>() {
    override val api_name: String = "submit_meetup"

    override fun response() = Success::class.java
}
