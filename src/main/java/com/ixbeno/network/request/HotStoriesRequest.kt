/*
 * Lists hot stories for a given user, with user checking on and caching off. Before requesting,
 * callers can call a filter method to set gender_wanted, and also type, on the request model.
 */
package com.ixbeno.network.request

import com.ixbeno.UserService
import com.ixbeno.content.request.GetHotStories
import com.ixbeno.content.response.Story
import com.ixbeno.network.base.BaseListRequest

class HotStoriesRequest(toUserId: String, limit: String) : BaseListRequest<Story>(GetHotStories(toUserId, limit = limit)) {

	override val checkUser = true

	fun applyUserFilter() {
		if (model is GetHotStories) {
			// When the stories belong to the signed-in user, the gender filter is cleared to an
			// empty string.
			model.gender_wanted = if (model.to_user_id == UserService.currentUser()?.user_id) "" else UserService.genderWanted()
			model.type = UserService.currentUser()?.type ?: ""
		}
	}

	fun applyGenderFilter() {
		(model as GetHotStories).gender_wanted = UserService.genderWanted()
	}

	override fun isCacheEnabled() = false
}
