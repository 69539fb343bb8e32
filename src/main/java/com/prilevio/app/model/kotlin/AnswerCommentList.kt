/*
 * Request parameters for paging one answer's comments after last_info_sort_mark; the user fields
 * default from AccountManager's current user, else empty.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.AccountManager

data class AnswerCommentList(
        val answer_id: String,
        val last_info_sort_mark: String,
        val user_id: String = AccountManager.currentUser()?.user_id ?: "",
        val user_type: String = AccountManager.currentUser()?.type ?: "",
        val limit: String = "20"
):RequestModel(){
    /**
     * Only appName is overridden here; everything else is inherited from RequestModel.
     */
    override fun appName() = "sudytalks_answer_comment_list"
}
