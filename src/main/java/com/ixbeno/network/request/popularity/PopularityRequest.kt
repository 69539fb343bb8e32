package com.ixbeno.network.request.popularity

import com.ixbeno.content.request.GetPopularity
import com.ixbeno.content.response.PopularityItem
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.utils.PopularityStore
import io.reactivex.Observable

/**
 * The parts of the user's popularity; each loaded list stores their points, summed, as the score.
 */
class PopularityRequest : BaseListRequest<PopularityItem>(GetPopularity()) {

    override fun requestList(type: Boolean?): Observable<List<PopularityItem>> =
            super.requestList(type).doOnNext { list -> PopularityStore.update(list.sumBy { it.score.toIntOrNull() ?: 0 }) }
}
