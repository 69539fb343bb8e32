/*
 * An abstract fragment that shows a subclass-supplied RecyclerViewModel's items in a RecyclerView
 * under an optional swipe-refresh layout, with an overlay for empty, retry and error states.
 * Subclasses supply the view model through createViewModel and a binder per item through
 * createItemBinder, and override the open hooks to change the layout manager, dividers, images and
 * texts. initBinding reads recyclerView, which only initView assigns, so initView must run first.
 * Data flows from viewModel.model into the adapter and the state overlay, while pull gestures and
 * requestRefresh push Refresh into the view model's actions; every subscription is added to
 * disposables.
 */
package com.ixbeno.ui.base

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belnovia.addTo
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.LoadingItemViewModel
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.torririx.base.BaseFragment
import com.torririx.base.item.LoadingItemView
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.utils.DividerDecoration
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import top.defaults.drawabletoolbox.DrawableBuilder

abstract class BaseListFragment<T : RecyclerViewModel> : BaseFragment<ListViewModel<out T>, ListState>() {

    /**
     * The anonymous ListViewModel calls createViewModel once, on the first access of viewModel,
     * and reuses that instance afterwards.
     */
    override val viewModel: ListViewModel<T> by lazy {
        object : ListViewModel<T>() {
            override val recyclerViewModel: T = createViewModel()
        }
    }

    val recyclerViewModel: T
        get() = viewModel.recyclerViewModel

    var refreshLayout: SwipeRefreshLayout? = null
        private set


    lateinit var recyclerView: RecyclerView

    override val layoutId: Int = R.layout.fragment_base_list

    abstract fun createViewModel(): T

    override fun initView(layout: View) {
        recyclerView = layout.findViewById(R.id.recyclerView)
        refreshLayout = layout.findViewById(R.id.refreshLayout)
        recyclerView.layoutManager = createLayoutManager()
        // Each entry becomes a solid c9 rectangle whose height is the entry's value, stored under
        // the same key for DividerDecoration. For example, mapOf(0 to 2) produces one rectangle of
        // height 2 under key 0. An empty map adds no decoration.
        val map = getDividerHeights()
        if (map.isNotEmpty()) {
            val drawMap = LinkedHashMap<Int, Drawable>(map.size)
            map.forEach {
                val drawable = DrawableBuilder()
                    .apply {
                        rectangle()
                        height(it.value)
                        solidColor(DimenUtil.getColor(R.color.c9))
                    }.build()
                drawMap[it.key] = drawable
            }
            recyclerView.addItemDecoration(DividerDecoration(drawMap))
        }
    }

    open fun getDividerHeights(): Map<Int, Int> {
        return emptyMap()
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * Throws ClassCastException when recyclerViewModel.currentModel() is not a ListModel.
     */
    fun getItemViewModels(): List<com.belnovia.recyclerviewmodel.BaseViewModel<out com.belnovia.ListItem>> {
        return (recyclerViewModel.currentModel() as ListModel).items()
    }

    open fun onBindingInitialized(view: View, adapter: RecyclerAdapter) {
    }

    abstract fun createItemBinder(item: com.belnovia.recyclerviewmodel.BaseViewModel<out com.belnovia.ListItem>): ItemRecyclerView<*, *>

    override fun initBinding(layout: View) {
        // LoadingItemViewModel items always get the shared LoadingItemView binder, so
        // createItemBinder only sees the subclass's own item types.
        val adapter = RecyclerAdapter(viewModel.recyclerViewModel) {
            (if (it is LoadingItemViewModel) LoadingItemView()
            else createItemBinder(it))
        }
        recyclerView.adapter = adapter
        viewModel.model.subscribe()
            .addTo(disposables)
        onBindingInitialized(layout, adapter)
        // The flags are checked in a fixed order: empty, then retry, then error. A model that is
        // both empty and in error therefore shows the empty state. If the layout has no
        // noDataLayout, state changes are ignored.
        viewModel.model
            .subscribe {
                layout.findViewById<View>(R.id.noDataLayout)?.let { dataView ->
                    if (it.isEmpty) {
                        showEmptyState(dataView)
                    } else if (it.isRetry) {
                        onRetryState(dataView)
                    } else if (it.isError) {
                        showErrorState(dataView)
                    } else {
                        dataView.visibility = View.GONE
                    }
                }
            }
            .addTo(disposables)
        refreshLayout?.apply {
            setColorSchemeColors(DimenUtil.getColor(R.color.c1))
            // Keep the refresh indicator in step with the list's refreshing state
            viewModel.recyclerViewModel.state()
                .map { it.isRefreshing() }
                .filter { it != isRefreshing }
                .subscribe { isRefreshing = it }
                .addTo(disposables)
            // A pull-to-refresh gesture is forwarded to the list as a refresh action
            this.refreshes()
                .map {
                    // onRefresh runs on every pull gesture just before Refresh is emitted.
                    // Refreshes started by requestRefresh or by the error text do not call it.
                    onRefresh()
                    Refresh
                }
                .bindTo(viewModel.recyclerViewModel.actions())
                .addTo(disposables)

        }
        // This sends the initial load, so the list starts fetching as soon as binding finishes,
        // without a user gesture.
        requestRefresh()
    }

    open fun onRetryState(view: View) {
    }

    /**
     * Unlike the pull gesture, this sends Refresh without calling onRefresh and without changing
     * the indicator directly. The indicator follows only once the view model's state reports
     * refreshing.
     */
    open fun requestRefresh() {
        viewModel.recyclerViewModel.actions().onNext(Refresh)
    }

    open fun onRefresh() {}

    open fun showEmptyState(view: View) {
        view.visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.noDataImage)?.setImageResource(getEmptyImageRes())
        view.findViewById<TextView>(R.id.noDataText)?.setText(getEmptyText())
        // noDataFilter is hidden through the overridable hideView, while showErrorState hides it
        // directly.
        hideView(view.findViewById(R.id.noDataFilter))
    }

    open fun getEmptyText(): Int {
        return R.string.no_more_info
    }

    open fun getErrorImageRes(): Int {
        return R.mipmap.ic_tapit_retry
    }

    open fun getEmptyImageRes(): Int {
        return R.mipmap.ic_moments_no_data
    }

    open fun hideView(view: TextView?) {
        view?.visibility = View.GONE
    }

    open fun showErrorState(view: View) {
        view.visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.noDataImage)?.setImageResource(getErrorImageRes())
        view.findViewById<TextView>(R.id.noDataText)?.apply {
            setText(DimenUtil.getString(R.string.load_failed))
            // Tapping the failure text sends Refresh straight to the view model's actions,
            // bypassing requestRefresh, so overrides of requestRefresh are not applied here.
            setOnClickListener {
                recyclerViewModel.actions().onNext(Refresh)
            }
        }
        view.findViewById<TextView>(R.id.noDataFilter)?.visibility = View.GONE
    }
}
