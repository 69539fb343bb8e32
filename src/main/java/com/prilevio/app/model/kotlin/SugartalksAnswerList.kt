/*
 * Builds a paged request for answers to one sugartalks entry, taking user id, type and location
 * from the current session by default.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

/**
 * Session defaults are read once, at construction, and become empty strings when no user is signed
 * in.
 */
data class SugartalksAnswerList(
    val sugartalks_id: String,
    val answer_type: String,
    val user_id: String = UserSession.currentUser()?.user_id.orEmpty(),
    val last_info_sort_mark: String = "",
    val limit: String = 20.toString(),
    val type: String = UserSession.currentUser()?.type.orEmpty(),
    val longitude: String = UserSession.currentUser()?.longitude.orEmpty(),
    val latitude: String = UserSession.currentUser()?.latitude.orEmpty()
) : RequestModel() {

    override fun appName(): String {
        return "sudytalks_answer_list"
    }

    override fun key(): String {
        // With no sort mark, the key joins app name, interface version, user, answer type and
        // entry id; otherwise the parent key applies.
        if (last_info_sort_mark.isEmpty()) {
            return "${appName()}`$interface_version`$user_id$answer_type${sugartalks_id}"
        }
        return super.key()
    }

    companion object {

        // new data
        const val New = "1"

        // hot data
        const val Hot = "2"
    }

}
