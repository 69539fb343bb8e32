/*
 * Loads the users who liked the signed-in user and parses each page through an inner request. That
 * request checks the response code, caches the decoded info and passes the count to the caller's
 * callback. After each page arrives, the first user in it is reported to the server as seen, and
 * the local unread mark is cleared once that call succeeds.
 */
package com.ixbeno.network.request

import com.ixbeno.UserService
import com.ixbeno.content.CountResponse
import com.ixbeno.content.request.LikeMeList
import com.ixbeno.content.request.UpdateLikeMeUnread
import com.ixbeno.content.response.LikeMeInfo
import com.ixbeno.content.response.LikeMeUser
import com.ixbeno.gson
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.base.BaseRequest
import com.ixbeno.utils.UnreadStore
import com.belnovia.addTo
import com.torririx.base.util.ex.applySchedulers
import errors.report.ErrorReporter
import io.reactivex.functions.Consumer
import io.reactivex.Observable

class LikeMeListRequest(
    data: LikeMeList = LikeMeList(),
    val count: (count: String) -> Unit
) : BaseListRequest<LikeMeUser>(data) {

    /**
     * Parsing goes through infoRequest, so a code other than "200" throws ApiThrowable, and the
     * count callback fires as a side effect of each successful parse.
     */
    override fun parseList(content: String): List<LikeMeUser> {
        return infoRequest.deserialize(content).list_infos
    }

    override fun requestList(refresh: Boolean?): Observable<List<LikeMeUser>> {
        return super.requestList(refresh).doOnNext(UnreadMarker)
    }

    // Tells the server the newest like has been seen, then clears the local unread state.
    private object UnreadMarker : Consumer<List<LikeMeUser>> {

        override fun accept(data: List<LikeMeUser>) {
            // An empty page sends nothing and leaves the unread state as it is.
            data.firstOrNull()?.let {
                UpdateLikeMeUnread(it.user_id).request().applySchedulers().subscribe { UnreadStore.clearLikeMeUnread() }
                    .addTo(UserService.disposables())
            }
        }
    }

    private val infoRequest = object : BaseRequest<LikeMeInfo>(data) {

        override val checkChinese: Boolean
            get() = true

        override fun deserialize(content: String): LikeMeInfo {
            val countResult = gson.fromJson(content, CountResponse::class.java)
            if (countResult.code != "200") {
                ErrorReporter.report(countResult.message)
                throw ApiThrowable(countResult.code, countResult.message)
            }
            // Converts the data part to a JSON tree and reads it again as the model's response
            // type.
            val info = gson.fromJson(gson.toJsonTree(countResult.data), model.response()) as LikeMeInfo
            cache?.save(gson.toJson(info))
            this@LikeMeListRequest.count.invoke(countResult.count)
            return info
        }
    }
}
