package com.ixbeno.network.request.moments

import com.ixbeno.content.request.GetMomentsList
import com.ixbeno.content.response.Moments
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.utils.JsonCache

/**
 * The moments of the user [userId], newest first; the first page is cached.
 */
class UserMomentsRequest(userId: String) : BaseListRequest<Moments>(GetMomentsList.user(userId)) {

    fun cache(): JsonCache? = cache
}
