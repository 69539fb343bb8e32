package com.ixbeno.ui.find

import com.belnovia.ActionSink
import com.belnovia.recyclerviewmodel.Refresh
import com.torririx.base.util.ex.EventBus
import com.ixbeno.UserService
import com.ixbeno.content.BaseContent
import com.ixbeno.content.other.SudyFilterModel
import com.ixbeno.content.request.GetUsers
import com.ixbeno.items.find.filter.ItemFilterViewModel
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.ui.base.BaseRequestListFragment
import com.ixbeno.utils.FilterChangedEvent
import com.ixbeno.utils.JsonCache
import io.reactivex.Observable

/**
 * A list of other users, loaded with the user's saved filter, which a row above the users shows;
 * a changed filter loads it again from the top.
 */
abstract class BaseUserListFragment<T : BaseContent> : BaseRequestListFragment<T>() {

    private val filterCache: JsonCache
        get() = JsonCache.forUser(UserService.currentUser()?.user_id)

    fun currentFilter(): SudyFilterModel = filterCache.load(SudyFilterModel::class.java) ?: SudyFilterModel()

    override fun intents(event: Observable<ActionSink>): Observable<ActionSink> = Observable.merge(event,
        EventBus.observe(FilterChangedEvent::class.java).doOnNext { resetFilter(); recyclerView.scrollToPosition(0) }.map { Refresh })

    /**
     * Takes the saved filter into the list's request.
     */
    open fun resetFilter() {
        ((recyclerViewModel.request() as? BaseListRequest<*>)?.model as? GetUsers)?.initFilter()
    }

    override fun createRewardObservable() = Observable.fromCallable { ItemFilterViewModel(currentFilter()) }

    /**
     * Saves [filter] as the user's filter; false when it is the one already saved.
     */
    open fun applyFilter(filter: SudyFilterModel): Boolean {
        if (filter == currentFilter()) return false
        filterCache.save(filter)
        return true
    }
}
