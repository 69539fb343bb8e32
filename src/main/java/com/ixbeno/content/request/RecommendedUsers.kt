/*
 * Builds a recommended-users page request from the user's type, wanted gender, AppDefaults
 * coordinates and saved filter, all read at construction; calling initFilter again rereads the
 * filter. sort_mark and last_sort_mark are left for callers to set.
 */
package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.other.SudyFilterModel
import com.ixbeno.content.response.RecommendUser
import com.ixbeno.utils.JsonCache
import com.ixbeno.utils.location.AppDefaults

/**
 * The recommended users, filtered by the user's saved filter and paged by sort_mark and
 * last_sort_mark.
 */
class RecommendedUsers : ListRequestModel<RecommendUser>() {
    override val api_name: String = "recommended_users"

    var sort_mark: String = ""
    var last_sort_mark: String = ""
    val type: String = UserService.currentUser()?.type ?: ""
    val gender_wanted: String = UserService.genderWanted()
    val longitude: String = AppDefaults.longitude
    val latitude: String = AppDefaults.latitude
    val limit: String = "20"
    var wanted_country: String = ""
    var wanted_state: String = ""
    var wanted_city: String = ""
    var min_age: String = ""
    var max_age: String = ""
    var last_online: String = ""

    /**
     * Runs after the property initializers above it; placed above the wanted_* fields, their ""
     * initializers would overwrite what initFilter loads.
     */
    init {
        initFilter()
    }

    /**
     * Takes the filter fields from the user's saved filter, or the defaults.
     */
    fun initFilter() {
        // With no saved filter, SudyFilterModel() gives empty places and online and ages 18 to 80,
        // sent as "18" and "80"; contact, sortType and distance are not sent.
        val filter = JsonCache.forUser(UserService.currentUser()?.user_id).load(SudyFilterModel::class.java) ?: SudyFilterModel()
        wanted_country = filter.country
        wanted_state = filter.state
        wanted_city = filter.city
        min_age = filter.minAge.toString()
        max_age = filter.maxAge.toString()
        last_online = filter.online
    }

    override fun responseItem() = RecommendUser::class.java

    override fun lastMark(data: RecommendUser): String? = data.sort_mark
}
