/*
 * Request model for filter locations, where country, state and city default to the signed-in
 * user's values and fall back to blank.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class GetFilterLocation(
        val country : String = UserSession.currentUser()?.country ?: "",
        val state: String = UserSession.currentUser()?.state ?: "",
        val city:String = UserSession.currentUser()?.city ?: "") : RequestModel() {

    override fun appName(): String {
        return "get_filter_location"
    }

    override fun key(): String {
        // The key ignores the location fields.
        return appName() + "`" + interface_version
    }
}
