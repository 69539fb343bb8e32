/*
 * Requests ranking pages for a type and posts a Refresh event on the event bus after each page.
 */
package com.ixbeno.network.request.find

import com.belnovia.recyclerviewmodel.Refresh
import com.ixbeno.UserService
import com.ixbeno.content.request.RankingList
import com.ixbeno.content.response.RankingUser
import com.ixbeno.network.base.BaseListRequest
import com.torririx.base.util.ex.EventBus

class RankingRequest(type: String) : BaseListRequest<RankingUser>(RankingList(type)) {

    /**
     * Posts Refresh once per emitted page.
     */
    override fun requestList(refresh: Boolean?) = super.requestList(refresh).doOnNext { EventBus.post(Refresh) }
    fun updateUserTypes() {
        // A daddy user ranks as "d" and asks for "b"; any other user, including no user, ranks as
        // "b" and asks for "d".
        if (model is RankingList) {
            (model as RankingList).user_type = if(UserService.isDaddy()) "d" else "b"
            (model as RankingList).want_user_type = if(UserService.isDaddy()) "b" else "d"
        }
    }
}
