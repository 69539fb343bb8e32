/*
 * Builds the request for one page of the moments list, filling user-derived fields from the
 * current session whenever no value is passed. Its key() gives the first page (empty sort mark) a
 * key made from the filter fields and passes later pages to the base class.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.ixbeno.UserService

/**
 * Defaults are evaluated at each construction, so they follow the session at that moment;
 * type_wanted is "d" when there is no current user.
 */
data class MomentsList(
    val distance: String,
    val last_online: String,
    val min_age: String,
    val max_age: String,
    val wanted_city: String,
    val wanted_state: String,
    val wanted_country: String,
    val last_info_sort_mark: String,
    val to_user_id: String = "",
    val type_wanted: String = if (UserSession.currentUser()?.isDaddy == true) "b" else "d",
    val gender_wanted: String = UserService.genderWanted(),
    val hidden_moments_languages: Array<String> = arrayOf(),
    val longitude: String = UserSession.currentUser()?.longitude ?: "",
    val latitude: String = UserSession.currentUser()?.latitude ?: "",
    val filter: String = 1.toString(),
    val limit: String = 20.toString(),
    val type: String = UserSession.currentUser()?.type ?: "",
    val user_id: String = UserSession.currentUser()?.user_id ?: ""
) : RequestModel() {

    override fun appName(): String {
        return "moments_list"
    }

    // The first page has no sort mark, so it gets a key built from the filter fields.
    override fun key(): String =
        if (last_info_sort_mark.isEmpty()) {
            // Longitude, latitude, limit, type, type_wanted and hidden_moments_languages are left
            // out of the key. So two first-page requests that differ only in location share one
            // key, which starts "moments_list`".
            listOf(
                appName(),
                interface_version,
                user_id,
                wanted_country,
                wanted_state,
                wanted_city,
                max_age,
                min_age,
                last_online,
                gender_wanted,
                filter,
                to_user_id
            ).joinToString("`")
        } else {
            super.key()
        }
}
