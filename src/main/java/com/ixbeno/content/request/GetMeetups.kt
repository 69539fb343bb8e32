package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.Meetup
import com.ixbeno.utils.location.AppDefaults

/**
 * The meetups of the users of the other type and the user's own, newest first.
 */
class GetMeetups : ListRequestModel<Meetup>() {
    override val api_name: String = "meetup_list"
    val type: String = UserService.currentUser()?.type ?: ""
    val longitude: String = AppDefaults.longitude
    val latitude: String = AppDefaults.latitude
    val limit: String = "20"

    override fun responseItem() = Meetup::class.java

    override fun lastMark(data: Meetup): String? = data.create_time
}
