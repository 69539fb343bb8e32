package com.ixbeno.utils

/**
 * Posted when the user's meetup [id] changes or is deleted.
 */
data class MeetupChangedEvent(val id: String)
