package com.ixbeno.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.ActionSink
import com.belnovia.ListItem
import com.belnovia.Mutation
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.ixbeno.content.BaseContent
import com.ixbeno.network.base.RequestListApi
import io.reactivex.Observable

/**
 * A list fragment whose rows come page by page from [createRequest]; [createItem] makes each
 * loaded item a row and [createItemView] draws it. Scrolling to the end loads the next page.
 */
abstract class BaseRequestListFragment<T : BaseContent> : BaseListFragment<BaseRequestListViewModel<T>>() {

    abstract fun createRequest(): RequestListApi<T>

    abstract fun createItem(position: Int, model: T): Observable<out BaseViewModel<out ListItem>>

    abstract fun createItemView(viewModel: BaseViewModel<out ListItem>): ItemRecyclerView<*, *>

    /**
     * A row shown above the first page.
     */
    open fun createRewardObservable(): Observable<out BaseViewModel<out ListItem>> = Observable.empty()

    /**
     * How many pages the list loads at most.
     */
    open fun getPageLimit(): Int = Int.MAX_VALUE

    /**
     * May merge other actions into those the list gets.
     */
    open fun intents(event: Observable<ActionSink>): Observable<ActionSink> = event

    /**
     * May merge other changes, such as removals on bus events, into the list's mutations.
     */
    open fun mutate(mutation: Observable<Mutation>): Observable<Mutation> = mutation

    /**
     * Runs once the list views are found, before the list is bound.
     */
    open fun setupLayout(layout: View) {
    }

    /**
     * Runs once the list is bound and its first page asked for.
     */
    open fun onViewCreated(layout: View) {
    }

    override fun createViewModel(): BaseRequestListViewModel<T> =
        object : BaseRequestListViewModel<T>(createRequest(), getPageLimit()) {
            override fun createItem(position: Int, model: T) = this@BaseRequestListFragment.createItem(position, model)

            override fun createHeader() = createRewardObservable()

            override fun transformAction(action: Observable<ActionSink>) = intents(super.transformAction(action))

            override fun transformMutation(mutation: Observable<Mutation>) = mutate(super.transformMutation(mutation))
        }

    override fun createItemBinder(item: BaseViewModel<out ListItem>) = createItemView(item)

    override fun initView(layout: View) {
        super.initView(layout)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) recyclerViewModel.actions().onNext(LoadMore)
            }
        })
        setupLayout(layout)
    }

    override fun initBinding(layout: View) {
        super.initBinding(layout)
        onViewCreated(layout)
    }
}
