/*
 * Request for one talk's detail; user_id defaults to the session user's id, or to empty when there
 * is no session.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class SugarTalksDetail(
        val sugartalks_id: String,
        val user_id: String = UserSession.currentUser()?.user_id ?: ""
) : RequestModel() {
    /**
     * Joins the app name, interface_version and sugartalks_id with backticks, e.g. id 7 gives
     * sudytalks_detail`<version>`7.
     */
    override fun key(): String {
        return appName() + "`" + interface_version + "`" + sugartalks_id
    }

    override fun appName(): String{
        return "sudytalks_detail"
    }
}
