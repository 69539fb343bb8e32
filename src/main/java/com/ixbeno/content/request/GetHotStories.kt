package com.ixbeno.content.request

/**
 * The stories of [to_user_id], or of the users of the other type when it is empty, most liked first.
 */
class GetHotStories(to_user_id: String = "", limit: String = "20") : GetStories(to_user_id, limit) {
    override val api_name: String get() = "hot_story_list"
}
