/*
 * Request parameters for one page of a talks ranking, chosen by ranking type, page and last like
 * count. The user id and type come from the current account, defaulting to empty.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.model.RequestModel
import com.prilevio.app.utils.kotlin.AccountManager

data class SugarTalksRankingList(

        //榜单ID
        val sugartalks_ranking_type: String,

        val page: String,

        val last_like_count: String,

        /**
         * *用户id
         */
        val user_id: String = AccountManager.currentAccount()?.user_id ?: "",

        /**
         * 用户类型
         */
        val user_type: String = AccountManager.currentAccount()?.type ?: "",


        /**
         * 下发消息条数
         * 默认20条
         */
        val limit: String = "20"

) : RequestModel() {

    /**
     * For page "1", the key is built only from appName, version, ranking type and user id; any
     * other page uses the base key.
     */
    override fun key() = if (page == "1") {
        "${appName()}`$interface_version`$sugartalks_ranking_type`$user_id"
    } else {
        super.key()
    }

    override fun appName() = "sudytalks_ranking_list"
}
