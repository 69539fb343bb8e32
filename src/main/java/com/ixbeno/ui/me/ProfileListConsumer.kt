/*
 * Holds the method that ProfileFetchFunction maps fetched profile-detail pairs through.
 */
package com.ixbeno.ui.me

import com.ixbeno.content.response.UserDetail
import com.ixbeno.content.response.UserProfile

object ProfileListConsumer {
    fun acceptProfiles(it: List<Pair<UserProfile, UserDetail>>) {
    }
}
