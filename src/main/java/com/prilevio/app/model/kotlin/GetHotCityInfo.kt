/*
 * Request for hot-city info that sends the session user's type or blank, though its key holds only
 * the name and interface version, not user_type.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class GetHotCityInfo (val user_type : String = UserSession.currentUser()?.type ?: ""):RequestModel() {
    override fun key(): String {
        return appName() + "`" + interface_version
    }
    override fun appName(): String {
        return "get_hot_city_info"
    }
}
