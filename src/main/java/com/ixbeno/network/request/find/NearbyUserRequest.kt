/*
 * Loads pages of nearby users through BaseListRequest using a GetUsers.nearby(false) model, marked
 * refreshable and paged. Callers can reset the model's filter between requests.
 */
package com.ixbeno.network.request.find

import com.ixbeno.content.request.GetUsers
import com.ixbeno.content.response.UserInfo
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.utils.enums.CacheMode
import io.reactivex.Observable

class NearbyUserRequest : BaseListRequest<UserInfo>(GetUsers.nearby(false)) {

    override var sortType = CacheMode.DEFAULT.value
    override val refreshable = true
    override val pageType = true

    /**
     * Does nothing when the model is not a GetUsers.
     */
    fun resetFilter() {
        (model as? GetUsers)?.initFilter()
    }

    override fun requestList(pullDirection: Boolean?): Observable<List<UserInfo>> {
        // order_type is forced to "nearby" only while sortMark is null. Otherwise the existing
        // value stays.
        when (sortMark) {
            null -> (model as GetUsers).order_type = "nearby"
        }
        return super.requestList(pullDirection)
    }
}
