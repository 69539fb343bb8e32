/*
 * Fetches stories with a default limit of twenty and can tune its request model to the current
 * user.
 */
package com.ixbeno.network.request

import com.ixbeno.UserService
import com.ixbeno.content.request.GetStories
import com.ixbeno.content.response.Story
import com.ixbeno.network.base.BaseListRequest

open class StoryListRequest(
    toUserId: String = "",
    limit: String = "20"
) : BaseListRequest<Story>(GetStories(toUserId, limit = limit)) {

    override val checkChinese: Boolean
        get() = true

    fun applyFilters() {
        if (model is GetStories) {
            (model as GetStories).type = UserService.currentUser()?.type ?: ""
            (model as GetStories).gender_wanted = if ((model as GetStories).to_user_id != UserService.currentUser()?.user_id) {
                UserService.genderWanted()
            } else {
                ""
            }
        }
    }
}
