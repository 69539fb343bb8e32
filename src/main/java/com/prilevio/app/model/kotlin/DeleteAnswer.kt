/*
 * Request naming one answer to delete by its id; user_id falls back to an empty string when no
 * session user exists.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class DeleteAnswer(
            val answer_id: String,
            val user_id: String = UserSession.currentUser()?.user_id ?: ""
) : RequestModel() {

    override fun appName(): String {
        return "delete_sudytalks_answer"
    }
}
