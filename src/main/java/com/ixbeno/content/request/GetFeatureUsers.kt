/*
 * Fetches featured users ten at a time, sending the sender's type as read at construction, or
 * empty with no signed-in user.
 */
package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.FeatureUser

/**
 * The featured users of the other type.
 */
class GetFeatureUsers : ListRequestModel<FeatureUser>() {
    override val api_name: String = "feature_user_list"

    val type: String = UserService.currentUser()?.type ?: ""
    val limit: String = "10"

    override fun responseItem() = FeatureUser::class.java

    /**
     * Gives null for every item, so no item supplies a mark for a next page.
     */
    override fun lastMark(data: FeatureUser): String? = null
}
