/*
 * Describes a paged moments list query carrying the wanted type, location, sort filter and profile
 * filters, with items read as Moments; lastMark returns each item's moment_id so the next page can
 * continue after it.
 */
package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.Moments
import com.ixbeno.utils.location.AppDefaults

data class GetMomentsList(
    val to_user_id: String = "",
    var type_wanted : String = if(UserService.isDaddy()) "b" else "d",
    val gender_wanted : String = "",
    val hidden_moments_languages : List<String> = emptyList(),
    val longitude: String = AppDefaults.longitude,
    val latitude: String = AppDefaults.latitude,
    var filter: String = sortNew,
    var type : String = UserService.currentUser()?.type ?: "",
    val limit: String = "20"
) : ListRequestModel<Moments>() {

    var wanted_country: String = ""
    var wanted_state : String = ""
    var wanted_city : String = ""
    var max_age: String = "80"
    var min_age: String = "18"
    var last_online: String = ""
    var distance: String = "1010"

    override val api_name = "moments_list"

    /**
     * Computed on every read, so reassigning filter gives a different key, e.g.
     * moments_list_<user_id>_3_ for hot.
     */
    override val key: String
        get() = api_name + "_" + user_id + "_" + filter + "_" + to_user_id

    override fun responseItem(): Class<Moments> {
        return Moments::class.java
    }

    override fun lastMark(data: Moments): String? {
        return data.moment_id
    }

    companion object {

        // Values for filter
        const val sortNew = "1"
        const val nearby = "2"
        const val hot = "3"

        /**
         * Lists one user's moments with an empty filter, so none of sortNew, nearby or hot is
         * sent.
         */
        fun user(id:String) = GetMomentsList(to_user_id = id, filter = "")
    }

}
