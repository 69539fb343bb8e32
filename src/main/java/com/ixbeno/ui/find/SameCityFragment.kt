/*
 * Pages users from a GetUsers request ordered "nearby" and makes one user row for each result. The
 * filter row that BaseUserListFragment supplies sits above them.
 */
package com.ixbeno.ui.find

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemRecyclerView
import com.ixbeno.content.request.GetUsers
import com.ixbeno.content.response.UserInfo
import com.ixbeno.items.find.ItemUserInfoView
import com.ixbeno.items.find.ItemUserInfoViewModel
import com.ixbeno.items.find.filter.ItemFilterView
import com.ixbeno.items.find.filter.ItemFilterViewModel
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.network.base.RequestListApi
import io.reactivex.Observable

/**
 * The users who live in the user's city, nearest first (type_filter "2").
 */
class SameCityFragment : BaseUserListFragment<UserInfo>() {

    /**
     * The request is built once for the list; on a filter change, the base resetFilter loads the
     * saved filter into this same GetUsers model.
     */
    override fun createRequest(): RequestListApi<UserInfo> =
        BaseListRequest(GetUsers(order_type = "nearby", type_filter = "2"))

    override fun createItem(position: Int, model: UserInfo) = Observable.just(ItemUserInfoViewModel(model))

    /**
     * Only an ItemFilterViewModel gets the filter view; every other row is drawn as a user.
     */
    override fun createItemView(viewModel: BaseViewModel<out ListItem>): ItemRecyclerView<*, *> =
        if (viewModel is ItemFilterViewModel) ItemFilterView() else ItemUserInfoView()
}
