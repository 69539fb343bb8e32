/*
 * Fetches a user's profile and caches it as JSON under its own key.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.GetUserDetail
import com.ixbeno.content.response.UserProfile
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.JsonCache

class UserProfileRequest(userId: String) : BaseRequest<UserProfile>(GetUserDetail(userId)) {

    /**
     * The key joins api name, user id and target user id, so each pair is cached separately.
     */
    override val cache = JsonCache(UserProfile::class.java.simpleName,
            "${model.api_name}_${(model as GetUserDetail).user_id}_${(model as GetUserDetail).to_user_id}"
    )
}
