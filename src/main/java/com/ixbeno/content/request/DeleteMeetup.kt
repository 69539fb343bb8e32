/*
 * Posts delete_meetup with meetup_id and the ClientModel fields; an answer coded "200" gives its
 * data as Success.
 */
package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Success

/**
 * Deletes the user's meetup [meetup_id].
 */
class DeleteMeetup(val meetup_id: String) : RequestModel<Success>() {
    override val api_name: String = "delete_meetup"

    override fun response() = Success::class.java
}
