/*
 * Produces one badge count: unread likes when there are any, otherwise unread visitors, and posts
 * it on the event bus only when it is above zero. The like request runs first, a zero like count
 * chains into a visitor request, and an error in the like chain switches to a separate visitor
 * request.
 */
package com.ixbeno.network.request.account

import com.torririx.base.util.ex.catchError
import com.torririx.base.util.ex.EventBus
import com.ixbeno.content.other.LikeVisitorCount
import com.ixbeno.content.request.LikeMeList
import com.ixbeno.content.request.VisitorList
import com.ixbeno.content.response.LikeMeInfo
import com.ixbeno.content.response.VisitorInfo
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.LikeVisitorEvent
import com.ixbeno.utils.enums.CacheMode
import io.reactivex.Observable

class LikeVisitorRepository {
    inner class LikeMeRequest : BaseRequest<LikeMeInfo>(LikeMeList()) {
        override val error = CacheMode.silentErrorCode()
    }

    inner class VisitorRequest : BaseRequest<VisitorInfo>(VisitorList()) {
        override val error = CacheMode.silentErrorCode()
    }

    fun fetchLikeVisitorCount(): Observable<LikeVisitorCount> {
        // Unread likes take precedence; the visitor count is used when there are none
        val likeMeRequest = LikeMeRequest().request().flatMap { it ->
            val count = it.unread_count.toIntOrNull() ?: 0
            // Example: unread_count "3" gives LikeVisitorCount(true, 3); "0" or a non-numeric
            // value parses to 0 and moves on to the visitor request.
            if (count > 0) {
                Observable.just(LikeVisitorCount(true, count))
            } else {
                VisitorRequest().request().map { LikeVisitorCount(false, it.unread_count.toIntOrNull() ?: 0) }.catchError(false)
            }
        }
        // Only subscribed through onErrorResumeNext when the like chain fails.
        val visitorRequest = VisitorRequest().request().map { LikeVisitorCount(false, it.unread_count.toIntOrNull() ?: 0) }.catchError(false)

        // Zero counts are filtered out, so no event is posted and nothing is emitted when both
        // counts are empty.
        return likeMeRequest.onErrorResumeNext(visitorRequest).filter { it.count > 0 }.doOnNext { EventBus.post(LikeVisitorEvent(it)) }
    }
}
