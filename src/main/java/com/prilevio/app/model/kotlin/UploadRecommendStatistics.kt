/*
 * Request model for a recommend statistic about to_user_id; user_id is read at construction from
 * the session user, or left empty when there is none.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class UploadRecommendStatistics(val to_user_id: String,
                                     val type: String,
                                     val user_id: String = UserSession.currentUser()?.user_id ?: "") : RequestModel() {

    override fun appName(): String = "upload_recommend_statistics"

    /**
     * Candidate string codes for the type field.
     */
    companion object {

        const val PROFILE = "1"
        const val LIKE = "2"
        const val MESSAGE = "3"
    }
}
