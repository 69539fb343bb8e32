/*
 * Pages recommended users from a RecommendedUsersRequest and turns each one into a hot-user row.
 * The filter row from BaseUserListFragment sits above them.
 */
package com.ixbeno.ui.find.recommend

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.ixbeno.content.response.RecommendUser
import com.ixbeno.items.find.ItemHotUserView
import com.ixbeno.items.find.ItemHotUserViewModel
import com.ixbeno.items.find.filter.ItemFilterView
import com.ixbeno.items.find.filter.ItemFilterViewModel
import com.ixbeno.items.find.toModel
import com.ixbeno.network.base.RequestListApi
import com.ixbeno.network.request.find.RecommendedUsersRequest
import com.ixbeno.ui.find.BaseUserListFragment
import io.reactivex.Observable

/**
 * The users recommended to the user; one already shown on an earlier page is left out.
 */
class RecommendFragment : BaseUserListFragment<RecommendUser>() {

    override fun createRequest(): RequestListApi<RecommendUser> = RecommendedUsersRequest()

    /**
     * A user with is_deleted set yields an empty Observable, so no row is made for it, and a page
     * can show fewer rows than it returned.
     */
    override fun createItem(position: Int, model: RecommendUser): Observable<ItemHotUserViewModel> =
        if (model.is_deleted) Observable.empty() else Observable.just(ItemHotUserViewModel(model.toModel()))

    /**
     * Replaces the base reset: on a filter change, this request gets applyDefaultFilter instead of
     * GetUsers.initFilter.
     */
    override fun resetFilter() {
        (recyclerViewModel.request() as? RecommendedUsersRequest)?.applyDefaultFilter()
    }

    override fun createItemView(viewModel: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> =
        if (viewModel is ItemFilterViewModel) ItemFilterView() else ItemHotUserView()
}
