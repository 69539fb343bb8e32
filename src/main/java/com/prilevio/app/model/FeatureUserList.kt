/*
 * Request parameters for the feature user list; user_id and type default to the session user's
 * values, or empty when there is none.
 */
package com.prilevio.app.model

import com.prilevio.app.utils.kotlin.ex.UserSession

data class FeatureUserList(
    val user_id:String = UserSession.currentUser()?.user_id ?: "",
    val type:String = UserSession.currentUser()?.type ?: "",
    val limit:String = "10",
):RequestModel(){
    override fun verify(): Boolean {
        return false
    }

    override fun appName(): String {
        return "feature_user_list"
    }

    override fun key(): String {
        // The key concatenates appName, interface_version and all three fields, e.g. user "7",
        // type "1", limit "10" ends in "7110".
        return appName() + interface_version + user_id + type + limit
    }
}
