package com.ixbeno.content.request

import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.UserProfile

/**
 * Asks for the profile of [to_user_id] as the signed-in user sees it.
 */
data class GetUserDetail(val to_user_id: String) : RequestModel<UserProfile>() {
    override val api_name: String
        get() = "im_get_user_detail"

    override fun response(): Class<UserProfile> = UserProfile::class.java
}
