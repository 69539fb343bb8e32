/*
 * Fetches the sender's meetups, paged by each meetup's create_time, with a cache entry per user.
 */
package com.ixbeno.content.request

import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.Meetup

/**
 * The user's own meetups.
 */
class GetMyMeetups : ListRequestModel<Meetup>() {
    override val api_name: String = "my_meetup_list"
    /**
     * For user_id "42" the key is "my_meetup_list_42", so each user's first page caches under its
     * own key.
     */
    override val key: String = "${api_name}_$user_id"

    override fun responseItem() = Meetup::class.java

    override fun lastMark(data: Meetup): String? = data.create_time
}
