/*
 * Request parameters for a recommended-users query, with gender, location, user id and type
 * defaulted from UserService and UserSession, and a key() that treats an empty last_sort_mark as
 * the first page.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.ixbeno.UserService
import com.prilevio.app.utils.kotlin.ex.UserSession

data class RecommendedUsers(
        val wanted_country: String,
        val wanted_state: String,
        val wanted_city: String,
        val max_age: String,
        val min_age: String,
        val last_online: String,
        val distance: String,
        val sort_mark: String,
        val last_sort_mark: String,
        val gender_wanted: String = UserService.genderWanted(),
        val longitude: String = UserSession.currentUser()?.longitude ?: "",
        val latitude: String = UserSession.currentUser()?.latitude ?: "",
        val user_id: String = UserSession.currentUser()?.user_id ?: "",
        val type: String = UserSession.currentUser()?.type ?: "",
        val limit: String = "20"
) : RequestModel() {
    override fun key(): String {
        // The first-page key leaves out type, sort marks and limit, so
        // requests with equal filters share it.
        if (last_sort_mark.isEmpty()) {
            return "${appName()}`$interface_version`$user_id`$wanted_country`$wanted_state`$wanted_city`$max_age`$min_age`$last_online`$gender_wanted`$distance`$longitude`$latitude"
        } else {
            // Later pages use the key inherited from RequestModel.
            return super.key()
        }
    }

    override fun appName(): String = "recommended_users"

}
