/*
 * Requests one ranking list of RankingUser items through ListRequestModel.
 */
package com.ixbeno.content.request

import com.ixbeno.UserService
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.response.RankingUser

/**
 * The two type codes default to opposites: "d" and "b" when UserService.isDaddy() is true, and
 * swapped otherwise. Both are read at construction.
 */
data class RankingList(
    val ranking_type: String,
    var user_type: String = if (UserService.isDaddy()) "d" else "b",
    var want_user_type: String = if (UserService.isDaddy()) "b" else "d"
) :
    ListRequestModel<RankingUser>() {
    override val api_name: String = "ranking_list"

    override fun responseItem(): Class<RankingUser> {
        return RankingUser::class.java
    }

    /**
     * 始终返回null
     */
    override fun lastMark(data: RankingUser): Nothing? {
        // Every item yields null, so no item supplies a next-page mark.
        return null
    }
}
