/*
 * Request parameters for one page of the talks list, with the user id taken from the current
 * session and a default limit of 20.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.ex.UserSession

data class SugarTalksList(
        //上次列表最后一项的模拟sort
        val last_info_sort_mark: String,

        //用户id
        val user_id: String = UserSession.currentUser()?.user_id ?: "",

        /**
         * 下发消息条数
         * 默认20条
         */
        val limit: String = "20"

) : RequestModel() {

    /**
     * An empty mark means the first page, whose key is built from api_name, interface_version and
     * user_id only.
     */
    override fun key() = if (last_info_sort_mark.isEmpty()) {
        "$api_name`$interface_version`$user_id"
    } else {
        super.key()
    }

    override fun appName() = "sudytalks_list"
}
