/*
 * Builds a request for one moment's detail, sending its id with the current user's type and
 * default coordinates, with the reply read as Moments.
 */
package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.RequestModel
import com.ixbeno.content.response.Moments
import com.ixbeno.utils.location.AppDefaults

data class GetMoments(
        val moment_id : String,
        val type : String = UserService.currentUser()?.type ?: "",
        val longitude : String = AppDefaults.longitude,
        val latitude : String = AppDefaults.latitude
) : RequestModel<Moments>() {

    override val api_name: String = "moment_detail"

    /**
     * Key is unique per moment, e.g. moment_detail_42.
     */
    override val key = api_name + "_" + moment_id

    override fun response() : Class<Moments> {
        return Moments::class.java
    }
}
