/*
 * A list request for meetups, with all behaviour inherited from BaseListRequest.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.GetMeetups
import com.ixbeno.content.response.Meetup
import com.ixbeno.network.base.BaseListRequest

class MeetupListRequest : BaseListRequest<Meetup>(GetMeetups())
