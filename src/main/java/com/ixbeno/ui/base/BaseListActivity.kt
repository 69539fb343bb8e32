/*
 * Provides a base screen that shows a list in a RecyclerView driven by a reactive list model, with
 * optional pull-to-refresh and an overlay for empty, loading and error states. Subclasses supply
 * the model through createModel and item views through createItemModel, and the model is built on
 * the first read of viewModel. initView finds the views and sets the layout manager and dividers.
 * initBinding then wires the adapter, the state subscriptions and the refresh spinner, and sends
 * one Refresh to start loading. Each ListState from viewModel.model goes to handleState, which
 * picks the overlay to show.
 */
package com.ixbeno.ui.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belnovia.AutoDisposer
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.LoadingItemViewModel
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.ListModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import com.belnovia.recyclerviewmodel.Refresh
import com.torririx.base.item.LoadingItemView
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.utils.DividerDecoration

import top.defaults.drawabletoolbox.DrawableBuilder
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes

/**
 * 列表界面基类
 *
 */
abstract class BaseListActivity<T : RecyclerViewModel> : BaseActivity<ListViewModel<out T>, ListState>() {

    /**
     * Assigned in initView; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Null when the layout has no refreshLayout view; the spinner binding and pull-to-refresh are
     * then skipped.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    override val layoutId: Int = R.layout.activity_base_list

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)

        recyclerView.layoutManager = createLayoutManager()
        val dividerColors = getDividerColors()
        if (dividerColors.isNotEmpty()) {
            // Keys pass through unchanged. Each value becomes the drawable's height, while the
            // fill is always color c9, e.g. an entry 0 to 2 gives a c9 rectangle of height 2 under
            // key 0.
            val map = dividerColors.mapValues {
                DrawableBuilder()
                    .rectangle()
                    .height(it.value)
                    .solidColor(DimenUtil.getColor(R.color.c9))
                    .build()
            }
            recyclerView.addItemDecoration(DividerDecoration(map))
        }
    }

    override fun initBinding() {
        // Loading items always get a LoadingItemView, so createItemModel only receives the
        // other items.
        val adapter = RecyclerAdapter(viewModel.recyclerViewModel) {
            when (it) {
                is LoadingItemViewModel -> LoadingItemView()
                else -> createItemModel(it)
            }
        }
        recyclerView.adapter = adapter
        AutoDisposer.addTo(viewModel.model.subscribe(), disposables)
        // Runs after the adapter is attached and before handleState starts receiving states, so
        // subclasses can work with the adapter first.
        onAdapterReady(adapter)
        AutoDisposer.addTo(viewModel.model.subscribe { handleState(it) }, disposables)
        refreshLayout?.run {
            setColorSchemeColors(DimenUtil.getColor(R.color.c1))
            // Mirrors the model's refreshing flag onto the spinner; the filter drops values equal
            // to the spinner's current state, so isRefreshing is only set when it changes.
            AutoDisposer.addTo(viewModel.recyclerViewModel.state()
                .map { it.isRefreshing() }
                .filter { it != isRefreshing }
                .subscribe { isRefreshing = it }, disposables)
            // 下拉刷新转为刷新事件
            AutoDisposer.addTo(
                this.refreshes().map {
                    // onRefresh runs before Refresh reaches the actions stream, so subclass work
                    // happens ahead of the model's reload.
                    onRefresh()
                    Refresh
                }.bindTo(viewModel.recyclerViewModel.actions()), disposables)
        }
        // Sent last, once the subscriptions above exist, to start the first load without a pull
        // gesture; onRefresh is not called for this one.
        viewModel.recyclerViewModel.actions().onNext(Refresh)
    }

    /**
     * 创建布局管理器
     *
     * @return 布局管理器
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    /**
     * 存放item实体类
     *
     * @return 数据集合
     */
    val items: List<BaseViewModel<out com.belnovia.ListItem>>
        get() = (model.currentModel() as ListModel).items()

    /**
     * createModel runs once, on the first read of viewModel, and the same ListViewModel is
     * returned afterwards.
     */
    private val viewModelHolder: Lazy<ListViewModel<T>> = lazy {
        object : ListViewModel<T>() {
            override val recyclerViewModel: T = this@BaseListActivity.createModel()
        }
    }

    override val viewModel: ListViewModel<T>
        get() = viewModelHolder.value

    /**
     * 创建model
     *
     * @return model
     */
    abstract fun createModel(): T

    /**
     * 创建item view model
     *
     * @param viewModel item的实体类
     * @return item view model
     */
    abstract fun createItemModel(viewModel: BaseViewModel<out com.belnovia.ListItem>): ItemRecyclerView<*, *>

    /**
     * 绑定adapter的时候调用
     *
     * @param adapter adapter
     */
    open fun onAdapterReady(adapter: RecyclerAdapter) {

    }

    /**
     * 全局model
     *
     * @return model
     */
    val model: T
        get() = viewModel.recyclerViewModel

    /**
     * 获取SwipeRefreshLayout
     *
     * @return SwipeRefreshLayout
     */
    fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        // Null until initView has run, or when the layout lacks refreshLayout.
        return refreshLayout
    }

    /**
     * 列表分隔线配置，为空时不添加分隔线
     */
    open fun getDividerColors(): Map<Int, Int> = mapOf()

    open fun getNoDataImageRes(): Int = R.mipmap.ic_moments_no_data

    open fun getNoDataTextRes(): Int = R.string.no_more_info

    open fun getErrorImageRes(): Int = R.mipmap.ic_tapit_retry

    open fun onRefresh() {
    }

    open fun showLoadingLayout(view: View) {

    }

    open fun showNoDataLayout(view: View) {
        view.visibility = View.VISIBLE
        val imageView = view.findViewById<ImageView>(R.id.noDataImage)
        imageView?.setImageResource(getNoDataImageRes())
        val noDataText = view.findViewById<TextView>(R.id.noDataText)
        noDataText?.setText(getNoDataTextRes())
        // Goes through hideFilter so subclasses can keep the filter view, whereas showErrorLayout
        // hides it directly.
        hideFilter(view.findViewById<TextView>(R.id.noDataFilter))
    }

    open fun hideFilter(tv: TextView?) {
        tv?.visibility = View.GONE
    }

    open fun showErrorLayout(view: View) {
        view.visibility = View.VISIBLE
        val imageView = view.findViewById<ImageView>(R.id.noDataImage)
        imageView?.setImageResource(getErrorImageRes())
        val noDataText = view.findViewById<TextView>(R.id.noDataText)
        noDataText?.text = DimenUtil.getString(R.string.load_failed)
        val noDataFilter = view.findViewById<TextView>(R.id.noDataFilter)
        noDataFilter?.visibility = View.GONE
        val textView = view.findViewById<TextView>(R.id.noDataText)
        // Tapping the text sends Refresh to the same actions stream as pull-to-refresh, but skips
        // onRefresh.
        textView?.setOnClickListener({
            model.actions().onNext(Refresh)
        })
    }

    open fun handleState(state: ListState) {
        val view = findViewById<View>(R.id.noDataLayout)
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the list beneath.
        view?.setOnClickListener {}
        // Without a noDataLayout view, states change nothing on screen.
        if (view != null) {
            // Checked in order, so a state that is both empty and loading shows the no-data
            // layout. The default showLoadingLayout does nothing, so the overlay keeps its last
            // visibility while loading.
            when {
                state.isEmpty -> showNoDataLayout(view)
                state.isLoading -> showLoadingLayout(view)
                state.isError -> showErrorLayout(view)
                else -> view.visibility = View.GONE
            }
        }
    }
}
