/*
 * Requests one user's answer list, paged by last_info_sort_mark; id, type and location default
 * from UserSession's current user when built, else to empty.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class ViewUserAllAnswerList(

    val to_user_id : String,

    val last_info_sort_mark : String,

    val user_id : String = UserSession.currentUser()?.user_id ?: "",

    val limit : String = "20",

    val type : String = UserSession.currentUser()?.type ?: "",

    val longitude : String = UserSession.currentUser()?.longitude ?: "",

    val latitude : String = UserSession.currentUser()?.latitude ?: ""
) : RequestModel() {

    /**
     * The first page (empty mark) gets a backtick-joined key of name, interface_version, user_id
     * and to_user_id; later pages use the base key.
     */
    override fun key(): String {
        return if (last_info_sort_mark.isNullOrEmpty()) {
            "${appName()}`${interface_version}`${user_id}`$to_user_id"
        } else super.key()
    }

    override fun appName(): String {
        return "view_user_all_sudytalks_answer_list"
    }
}
