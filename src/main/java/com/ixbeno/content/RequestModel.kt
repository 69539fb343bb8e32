package com.ixbeno.content

import com.ixbeno.gson
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.request
import com.ixbeno.utils.JsonCache
import com.torririx.base.util.ex.catchError
import io.reactivex.Observable

/**
 * A request whose answer's data is one T. A failure ends the stream without an item, shown to the
 * user when request is called with true, or handed to onError.
 */
abstract class RequestModel<T> : ClientModel(), IRequestModel {

    abstract override val api_name: String

    /** Names this request's cache entry. */
    open val key: String
        get() = api_name

    val cache: JsonCache
        get() = JsonCache(response().simpleName, key)

    abstract override fun response(): Class<T>

    fun request(showError: Boolean = false, onError: ((Throwable) -> Unit)? = null): Observable<T> {
        return request(this) { content ->
            val envelope = gson.fromJson(content, Response::class.java)
            if (envelope.code != "200") throw ApiThrowable(envelope.code, envelope.message)
            gson.fromJson(envelope.data, response())
        }.catchError(showError, onError)
    }
}
