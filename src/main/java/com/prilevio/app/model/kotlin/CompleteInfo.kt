/*
 * Holds profile-completion answers as plain strings plus a user id, which defaults at construction
 * to the current session user's id, or to an empty string when there is none.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class CompleteInfo(
            val looking_for: String,
            val body_type: String,
            val hair_color: String,
            val eye_color: String,
            var live_status: String,
            var children_count: String,
            var smoking: String,
            var drinking: String,
            var height: String,
            var ethnicity: String,
            var ideal_date: String,
            var user_id: String = UserSession.currentUser()?.user_id ?: ""
) : RequestModel() {

    /**
     * Returns the fixed key that names this request type.
     */
    override fun appName(): String {
        return "complete_info"
    }
}
