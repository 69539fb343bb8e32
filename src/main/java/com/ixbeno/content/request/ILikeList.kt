/*
 * A ListRequestModel that is also an IRequestModel, so it must name response(); that gives the
 * same LikeMeUser as responseItem.
 */
package com.ixbeno.content.request

import com.ixbeno.content.IRequestModel
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.LikeMeUser

/**
 * The users the user likes, newest like first.
 */
class ILikeList(val limit: String = "20") : ListRequestModel<LikeMeUser>(), IRequestModel {
    override val api_name: String = "i_follow_users"

    override fun response() = LikeMeUser::class.java

    override fun responseItem() = LikeMeUser::class.java

    /**
     * The next page starts after the last item's create_time.
     */
    override fun lastMark(data: LikeMeUser): String? = data.create_time
}
