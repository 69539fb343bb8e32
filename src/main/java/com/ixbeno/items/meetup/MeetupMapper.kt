/*
 * Copies a Meetup into its row: type becomes typeId, address becomes location, and images keep
 * only their URLs.
 */
package com.ixbeno.items.meetup

import com.ixbeno.content.response.Meetup

/**
 * The row model of [meetup].
 */
fun MeetupMapper(meetup: Meetup): MeetupItem = meetup.run {
    MeetupItem(meetup_id, user_id, realname, avatar, type, content, address, images.map { it.image_url })
}
