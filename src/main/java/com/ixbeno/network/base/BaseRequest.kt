/*
 * Fetches a single object through its model, checks the status code in the response envelope, then
 * parses the payload into the model's response type. Each successful parse also replaces the
 * cached copy, which readFromCache can return later.
 */
package com.ixbeno.network.base

import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.applySchedulers
import com.torririx.base.util.ex.catchError
import com.ixbeno.UserService
import com.ixbeno.content.BaseContent
import com.ixbeno.content.IRequestModel
import com.ixbeno.content.Response
import com.ixbeno.gson
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.request
import com.ixbeno.utils.JsonCache
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.enums.CacheMode
import com.ixbeno.utils.extensions.ThrowableMapper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import util.log.Logger

/**
 * 所有请求的基类
 */
open class BaseRequest<T : BaseContent>(
    val model: IRequestModel
) {
    /**
     * When true, request emits nothing and readFromCache returns null while no user is signed in.
     */
    open val checkUser = false
    open val checkChinese = false
    open val error = CacheMode.DEFAULT
    /**
     * This is null here, so no caching happens unless a subclass provides a cache.
     */
    open val cache: JsonCache? = null

    open fun clearCache() {
        cache?.clear()
    }

    /**
     * 序列化json
     * @param content 请求获取到的原始json
     * @return 序列化后的BaseContent
     */
    open fun deserialize(content: String): T {
        //1.序列化第一层
        val response = gson.fromJson(content, Response::class.java)
        // The envelope is parsed first; any code other than "200" is logged and thrown along with
        // its message, before anything is cached.
        if (response.code != "200") {
            Logger.log(response.message)
            throw ApiThrowable(response.code, response.message)
        }
        //2.序列化第二层
        @Suppress("UNCHECKED_CAST")
        val data = gson.fromJson(gson.toJsonTree(response.data), model.response()) as T
        //3.添加缓存
        cache?.save(gson.toJson(data))

        // The data field was turned into a JSON tree and parsed again as model.response(), so this
        // result is also the cached copy.
        return data
    }

    open fun readFromCache(): T? {

        return if (!checkUser || UserService.currentUser() != null)
            cache?.let { @Suppress("UNCHECKED_CAST") (it.load(model.response()) as T?) } else null
    }

    open fun request(): Observable<T> {
        if (checkUser && UserService.currentUser() == null) {
            return Observable.empty()
        }
        val source = if (checkChinese && !PolicyConfig.isLoaded) {
            PolicyConfig.whenLoaded()
                .flatMap { request(model) { deserialize(it) } }
        } else {
            request(model) { deserialize(it) }
        }
        return source
            .compose(ObservableTransformer<T, T> { it })
            .applySchedulers()
            .compose(ObservableTransformer<T, T> {
                // DEFAULT and POST_ERROR both go through catchError, and POST_ERROR also posts an
                // ErrorEvent.
                when (error) {
                    CacheMode.DEFAULT -> it.catchError(false)
                    CacheMode.POST_ERROR -> it.catchError(onError = { throwable ->
                        EventBus.post(ErrorEvent(ThrowableMapper.map(throwable)))
                    })
                    else -> it
                }
            })
    }
}
