package com.ixbeno.ui.base

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.ixbeno.content.BaseContent
import com.ixbeno.network.base.RequestListApi
import io.reactivex.Observable

/**
 * A list screen whose rows come page by page from [createRequest]; [createViewModel] makes each
 * loaded item a row and [createItemView] draws it. Scrolling to the end loads the next page.
 */
abstract class BaseRequestListActivity<T : BaseContent> : BaseListActivity<BaseRequestListViewModel<T>>() {

    /**
     * The text shown when the list is empty.
     */
    open val emptyMessageId: Int
        get() = super.getNoDataTextRes()

    private lateinit var adapter: RecyclerAdapter

    abstract fun createRequest(): RequestListApi<T>

    abstract fun createViewModel(position: Int, model: T): Observable<out BaseViewModel<out ListItem>>

    abstract fun createItemView(viewModel: BaseViewModel<out ListItem>): ItemRecyclerView<*, *>

    /**
     * Runs once the list is bound and its first page asked for.
     */
    open fun initData() {
    }

    /**
     * Runs each time the list starts again from its first page.
     */
    open fun onResetState() {
    }

    /**
     * Whether the list may be pulled to load again.
     */
    open val refreshEnabled: Boolean
        get() = true

    /**
     * Runs when a page starts loading and when it has loaded or failed.
     */
    open fun onEvent(it: BaseLoadEvent) {
    }

    /**
     * Further changes of the list, such as rows to remove, merged into the list's own.
     */
    open fun transformMutation(): Observable<Mutation> = Observable.empty()

    /**
     * Further actions for the list, such as Refresh, merged into the screen's own.
     */
    open fun transformEvent(): Observable<ActionSink> = Observable.empty()

    fun adapter(): RecyclerAdapter = adapter

    override fun createModel(): BaseRequestListViewModel<T> = object : BaseRequestListViewModel<T>(createRequest()) {
        override fun createItem(position: Int, model: T) = createViewModel(position, model)

        override fun onReset() = onResetState()

        override fun onLoad(event: BaseLoadEvent) = onEvent(event)

        override fun transformAction(action: Observable<ActionSink>): Observable<ActionSink> =
            Observable.merge(action, transformEvent())

        override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> =
            Observable.merge(mutation, this@BaseRequestListActivity.transformMutation())
    }

    override fun createItemModel(viewModel: BaseViewModel<out ListItem>) = createItemView(viewModel)

    override fun getNoDataTextRes(): Int = emptyMessageId

    override fun onAdapterReady(adapter: RecyclerAdapter) {
        this.adapter = adapter
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getSwipeRefreshLayout()?.isEnabled = refreshEnabled
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) model.actions().onNext(LoadMore)
            }
        })
    }

    override fun initBinding() {
        super.initBinding()
        initData()
    }
}
