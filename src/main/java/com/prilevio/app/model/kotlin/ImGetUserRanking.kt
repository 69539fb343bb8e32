/*
 * Ranking request whose user_id defaults to the current account's id, or to an empty string when
 * there is no account.
 */
package com.prilevio.app.model.kotlin

import com.prilevio.app.utils.kotlin.AccountManager

data class ImGetUserRanking(
    val sugartalks_ranking_type: String = "1",
    val to_user_id: String = "",
    val user_id: String = AccountManager.currentAccount()?.user_id ?: ""
) :
    com.prilevio.app.model.RequestModel() {

    override fun appName(): String {
        return "im_get_user_sudytalks_ranking"
    }

    /**
     * Joins the fields with backticks; with type "1", user "42" and an empty to_user_id, the key
     * ends in `1`42` followed by an empty last part.
     */
    override fun key(): String {
        return "${appName()}`${interface_version}`$sugartalks_ranking_type`$user_id`$to_user_id"
    }

}
