/*
 * Lists the user's own meetups and reports the size of each fetched or cached list through the
 * count callback.
 */
package com.ixbeno.network.request

import com.ixbeno.content.request.GetMyMeetups
import com.ixbeno.content.response.Meetup
import com.ixbeno.network.base.BaseListRequest
import io.reactivex.Observable

class MyMeetupListRequest(
    private val count: (count: Int) -> Unit
) : BaseListRequest<Meetup>(GetMyMeetups()) {

    override fun requestList(refresh: Boolean?): Observable<List<Meetup>> {
        return super.requestList(refresh).doOnNext { count.invoke(it.size) }
    }

    override fun getCachedList(): List<Meetup> {
        val data = super.getCachedList()
        // An empty cache is skipped, so a count of zero is never reported from it.
        if (data.isNotEmpty()) {
            count.invoke(data.size)
        }
        return data
    }
}
