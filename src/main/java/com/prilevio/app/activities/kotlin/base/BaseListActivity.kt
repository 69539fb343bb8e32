/*
 * A base activity that shows a list in a RecyclerView, with swipe-to-refresh and a "no data"
 * layout. Subclasses supply the recycler view model and the item views, and the activity wraps
 * that model in a lazily built list view model. In initBinding, swipe gestures become Refresh
 * actions, the model's refreshing state drives the spinner, and emptiness toggles the no-data
 * layout. A first Refresh is then sent, and every subscription is added to disposables.
 */
package com.prilevio.app.activities.kotlin.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.belnovia.addTo
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.LoadingItemViewModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.fragments.kotlin.base.BaseListViewModel
import com.prilevio.app.fragments.kotlin.base.ListState
import com.prilevio.app.fragments.kotlin.base.views.BaseRecyclerViewModel
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView
import com.prilevio.app.utils.kotlin.ex.UserSession
import kotlinx.android.synthetic.main.activity_base_list_support.*

abstract class BaseListActivity<T : RecyclerViewModel> : BaseActivity<BaseListViewModel<T>, ListState>() {

    override val layoutId: Int = R.layout.activity_base_list_support

    // The list view model wraps the recycler view model supplied by the subclass
    override val viewModel: BaseListViewModel<T> by lazy {
        object : BaseListViewModel<T>() {
            /**
             * Because the wrapper is built lazily, createViewModel runs once, on first access to
             * viewModel.
             */
            override val recyclerViewModel: T = createViewModel()
        }
    }

    abstract fun createViewModel(): T

    // Loading placeholders never reach this method; the adapter maps each LoadingItemViewModel to
    // an EmptyItemView instead.
    abstract fun createItemView(item: BaseViewModel<out com.belnovia.ListItem>): ItemRecyclerView<*, *>

    override fun initialize(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        refreshLayout.setColorSchemeColors(UserSession.getColor(R.color.c1))
        toolbar.setNavigationIcon(R.mipmap.btn_back)
    }

    // Runs inside a noDataLayout.post callback, so on the UI thread, once for each time the model
    // emits an empty state.
    open fun onEmpty() {

    }

    override fun initBinding() {
        val adapter = RecyclerAdapter(viewModel.recyclerViewModel) { item ->
            if (item is LoadingItemViewModel) EmptyItemView() else createItemView(item)
        }

        recyclerView.adapter = adapter

        viewModel.model.subscribe().addTo(disposables)

        viewModel.model
                .map { it.isEmpty }
                .subscribe {
                    // Posting queues the visibility change on the view's UI thread.
                    noDataLayout.post({
                        if (it) {
                            noDataLayout.visibility = View.VISIBLE
                            onEmpty()
                        } else {
                            noDataLayout.visibility = View.GONE
                        }
                    })
                }
                .addTo(disposables)

        refreshLayout.refreshes()
                .map { Refresh }
                .bindTo(viewModel.recyclerViewModel.actions()).addTo(disposables)

        viewModel.recyclerViewModel.state()
                .map { it.isRefreshing() }
                .filter { it != refreshLayout.isRefreshing() }.subscribe {
                    refreshLayout.post({
                        refreshLayout.isRefreshing = it
                    })
                }
                .addTo(disposables)

        // Trigger the first load
        viewModel.recyclerViewModel.actions().onNext(Refresh)

        val recyclerViewModel = viewModel.recyclerViewModel
        // Only a BaseRecyclerViewModel gets onBind; any other recycler view model skips it.
        if (recyclerViewModel is BaseRecyclerViewModel<*>) {
            recyclerViewModel.onBind()
        }
    }
}
