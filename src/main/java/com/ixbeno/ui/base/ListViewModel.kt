package com.ixbeno.ui.base

import com.belnovia.ViewModel
import com.belnovia.recyclerviewmodel.RecyclerViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3

/**
 * The view model of a list screen: the rows' [recyclerViewModel], and [model], the list state
 * made of its rows and of how its loads went, on the main thread (its own state stays the state before
 * any load).
 */
abstract class ListViewModel<T : RecyclerViewModel> : ViewModel<ListState>() {

    abstract val recyclerViewModel: T

    val model: Observable<ListState> by lazy {
        val loads = recyclerViewModel as? BaseRecyclerViewModel
        Observable.combineLatest(
            recyclerViewModel.state(),
            loads?.loaded() ?: Observable.just(true),
            loads?.failed() ?: Observable.just(false),
            Function3 { list: com.belnovia.recyclerviewmodel.ListModel, loaded: Boolean, failed: Boolean ->
                val none = list.items().size <= (loads?.headerCount() ?: 0)
                ListState(
                    isEmpty = none && loaded && !failed && !list.isRefreshing(),
                    isLoading = none && list.isRefreshing(),
                    isError = none && failed,
                    isRetry = !none && failed
                )
            })
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun initModel() = ListState()
}
