/*
 * Describes the request that posts a comment on an answer, and names that request to the server
 * through appName.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.AccountManager

/**
 * The defaults read AccountManager.user at construction time, and with no user set, the type
 * default throws.
 */
data class SubmitAnswerComment(
        val answer_id: String,
        val to_user_id: String,
        val comment_content: String,
        val to_user_is_anonymous: String,
        val writer_is_anonymous: String,
        val user_id: String = AccountManager.user?.user_id ?: "",
        val type: String = AccountManager.user!!.type
) : RequestModel() {

    override fun appName(): String = "submit_sudytalks_answer_comment"
}
