package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.Story

/**
 * The stories of [to_user_id], or of the users of the other type when it is empty, newest first.
 */
open class GetStories(val to_user_id: String = "", val limit: String = "20") : ListRequestModel<Story>() {
    override val api_name: String = "story_list"
    override val key: String = "${api_name}_${user_id}_$to_user_id"
    var type: String = UserService.currentUser()?.type ?: ""
    var gender_wanted: String = ""

    override fun responseItem() = Story::class.java

    override fun lastMark(data: Story): String? = data.create_time
}
