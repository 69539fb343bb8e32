package com.ixbeno.ui.base

import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.LoadingItemViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.ixbeno.content.BaseContent
import com.ixbeno.gson
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.base.CachedListRequest
import com.ixbeno.network.base.RequestListApi
import io.reactivex.Observable

/**
 * A list whose rows come page by page from [request]: [Refresh] loads the first page again,
 * [LoadMore] the next one, up to [pageLimit] pages; a page shorter than the request's limit is the
 * last. Each loaded item becomes a row through [createItem]; while more pages may come, a loading
 * row ends the list.
 */
abstract class BaseRequestListViewModel<T : BaseContent>(
    private val request: RequestListApi<T>,
    private val pageLimit: Int = Int.MAX_VALUE
) : BaseRecyclerViewModel() {

    private var pages = 0
    private var more = true
    private var loading = false
    private var headers = 0

    fun request(): RequestListApi<T> = request

    abstract fun createItem(position: Int, model: T): Observable<out BaseViewModel<out ListItem>>

    /**
     * Rows shown above the first page's rows.
     */
    open fun createHeader(): Observable<out BaseViewModel<out ListItem>> = Observable.empty()

    /**
     * Runs each time the list starts again from its first page.
     */
    protected open fun onReset() {
    }

    /**
     * Runs when a page starts loading and when it has loaded or failed.
     */
    protected open fun onLoad(event: BaseLoadEvent) {
    }

    override fun mutate(event: ActionSink): Observable<Mutation> = when {
        event === Refresh -> load(true)
        event === LoadMore -> if (loading || !more || pages >= pageLimit) Observable.empty() else load(false)
        else -> super.mutate(event)
    }

    override fun headerCount() = headers

    private fun rows() = currentModel().items().filter { it !is LoadingItemViewModel }

    private fun load(first: Boolean): Observable<Mutation> {
        loading = true
        if (first) {
            (request as? CachedListRequest<*, *>)?.resetSortMark()
            onReset()
        }
        loadStarted()
        onLoad(BaseLoadEvent.Started)
        val offset = if (first) 0 else rows().size - headers
        val page = request.requestList()
            .take(1)
            .concatMap { list ->
                var heads = 0
                val header: Observable<out BaseViewModel<out ListItem>> = if (first) createHeader().doOnNext { heads++ } else Observable.empty()
                Observable.concat(header, Observable.fromIterable(list.withIndex()).concatMap { createItem(offset + it.index, it.value) })
                    .toList()
                    .toObservable()
                    .map<Mutation> { Page(it, first, list.size >= pageSize() && hasNextPage(), heads) }
            }
            .defaultIfEmpty(Failed)
            .onErrorReturnItem(Failed)
            .doFinally { loading = false }
        return if (first) page.startWith(Loading) else page
    }

    /** A list request whose page ended without a sort mark (a ranking, say) has no page after it. */
    private fun hasNextPage() = (request as? BaseListRequest<*>)?.let { it.sortMark != null } ?: true

    /** The rows of a full page: the request's limit, else the server's 20; a shorter page is the last. */
    private fun pageSize() = (request as? BaseListRequest<*>)
        ?.let { gson.toJsonTree(it.model).asJsonObject["limit"]?.asString?.toIntOrNull() ?: 20 } ?: 1

    override fun reduce(model: ListModel, mutation: Mutation): ListModel = when (mutation) {
        Loading -> ListModel(model.items(), true, model.isFirstPage)
        is Page -> {
            pages = if (mutation.first) 1 else pages + 1
            if (mutation.first) headers = mutation.headers
            more = mutation.more
            loadEnded(true)
            onLoad(BaseLoadEvent.Ended(true))
            val items = (if (mutation.first) mutation.rows else rows() + mutation.rows) +
                    (if (more && pages < pageLimit) listOf(LoadingItemViewModel()) else emptyList())
            ListModel(items, false, mutation.first)
        }
        Failed -> {
            loadEnded(false)
            onLoad(BaseLoadEvent.Ended(false))
            ListModel(model.items(), false, model.isFirstPage)
        }
        else -> super.reduce(model, mutation)
    }

    private object Loading : Mutation

    private object Failed : Mutation

    private class Page(val rows: List<BaseViewModel<out ListItem>>, val first: Boolean, val more: Boolean, val headers: Int) : Mutation
}
