/*
 * Loads one page of a list at a time through its model, parses each page with Gson, caches the
 * first page as JSON and keeps a sort mark taken from each page's last item for the next request.
 * In requestList the steps run in a set order: parseList, then wrapList, then the cache write,
 * then setLastSortMark. The sort mark is stored both in a private field and in the model.
 */
package com.ixbeno.network.base

import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.applySchedulers
import com.torririx.base.util.ex.catchError
import com.ixbeno.UserService
import com.ixbeno.content.BaseContent
import com.ixbeno.content.IListRequestModel
import com.ixbeno.content.ListRequestModel
import com.ixbeno.content.ListResponse
import com.ixbeno.gson
import com.ixbeno.network.ApiThrowable
import com.ixbeno.network.requestList
import com.ixbeno.utils.JsonCache
import com.ixbeno.utils.ParameterizedTypeImpl
import com.ixbeno.utils.PolicyConfig
import com.ixbeno.utils.enums.CacheMode
import com.ixbeno.utils.extensions.ThrowableMapper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import java.lang.reflect.Type

open class BaseListRequest<T : BaseContent>(
    val model: IListRequestModel<T>
) : CachedListRequest<T, String> {

    /**
     * When true, getCachedList and requestList return nothing while UserService has no current
     * user.
     */
    open val checkUser = false
    /**
     * When true, the request waits until PolicyConfig reports that it is loaded.
     */
    open val checkChinese = false

    /**
     * Stays null until a page with at least one item has loaded, and becomes null again after
     * resetSortMark.
     */
    private var lastSortMark: String? = null
    open var errorMode = CacheMode.DEFAULT

    /** How the list is sorted, for requests that offer more than one order. */
    open var sortType: Int = CacheMode.DEFAULT.value

    /** Whether the list may be pulled to load again. */
    open val refreshable: Boolean = false

    /** Whether the list is paged by a sort mark. */
    open val pageType: Boolean = false

    /**
     * Set only when the model is a ListRequestModel; otherwise every cache step is skipped.
     */
    open val cache: JsonCache? = (model as? ListRequestModel<*>)?.cache

    open val sortMark: String?
        get() = lastSortMark

    override fun isCacheEnabled() = super.isCacheEnabled()

    override fun resetSortMark() = super.resetSortMark()

    open fun clearCache() {
        cache?.clear()
    }

    /**
     * The model gets an empty string in place of null, so the next request starts without a mark.
     */
    override fun setLastSortMark(lastSortMark: String?) {
        this@BaseListRequest.lastSortMark = lastSortMark
        model.last_info_sort_mark = lastSortMark ?: ""
        onDataLoaded()
    }

    override fun getCachedList(): List<T> {
        if (checkUser && UserService.currentUser() == null) {
            return emptyList()
        }
        val data: List<T>? = cache?.loadList(model.responseItem())
        return data ?: emptyList()
    }

    override fun requestList(type: Boolean?): Observable<List<T>> {
        if (checkUser && UserService.currentUser() == null) {
            return Observable.empty()
        }
        val source = if (!checkChinese) {
            requestList(model) { parseList(it) }
        } else if (PolicyConfig.isLoaded) {
            requestList(model) { parseList(it) }
        } else {
            // wait for the policy event before sending the request
            PolicyConfig.whenLoaded()
                .flatMap { requestList(model) { parseList(it) } }
        }
        return source
            .compose(ObservableTransformer<List<T>, List<T>> { it })
            .flatMap {
                wrapList(it)
            }
            .doOnNext {
                // only the first page is cached
                if (sortMark == null) {
                    cache?.save(gson.toJson(it))
                }
                // This runs after the cache write, so the first page is saved while sortMark is
                // still null; an empty page leaves the mark unchanged.
                it.lastOrNull()?.let {
                    setLastSortMark(extractSortMark(it))
                }
            }
            .applySchedulers()
            .compose(ObservableTransformer<List<T>, List<T>> {
                // DEFAULT and POST_ERROR both go through catchError, and POST_ERROR also posts the
                // mapped throwable as an ErrorEvent; any other mode leaves errors as they are.
                when (errorMode) {
                    CacheMode.DEFAULT -> it.catchError(false)
                    CacheMode.POST_ERROR -> it.catchError(onError = { throwable ->
                        EventBus.post(ErrorEvent(ThrowableMapper.map(throwable)))
                    })
                    else -> it
                }
            })
    }

    open fun parseList(content: String): List<T> {
        // Gson needs the full ListResponse type with the model's item class as its argument, so
        // that the items are read as T.
        val listType = ParameterizedTypeImpl(ListResponse::class.java, arrayOf<Type>(model.responseItem()))
        val response = gson.fromJson<ListResponse<T>>(content, listType)
        // The code is compared as a string: "200" returns the items, and any other code, for
        // example "500", throws ApiThrowable("500").
        if (response.code == "200") {
            return response.data
        }

        throw ApiThrowable(response.code)
    }

    /**
     * Hook that runs after every change to the sort mark, resets included.
     */
    open fun onDataLoaded() {}

    open fun extractSortMark(data: T): String? {
        return model.lastMark(data)
    }

    /**
     * Hook whose output is what gets cached and supplies the sort mark.
     */
    open fun wrapList(data: List<T>): Observable<List<T>> {
        return Observable.just(data)
    }
}
