/*
 * Request to delete one comment, given by its comment id and the answer it belongs to; user_id
 * defaults to the session user's id, else empty.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class DeleteMyAnswerComment(
            val comment_id: String,
            val answer_id: String,
            val user_id: String = UserSession.currentUser()?.user_id ?: ""
) : RequestModel() {

    override fun appName(): String {
        return "delete_sudytalks_myanswer_comment"
    }
}
