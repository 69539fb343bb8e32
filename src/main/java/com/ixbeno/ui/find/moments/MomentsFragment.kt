package com.ixbeno.ui.find.moments

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.request.GetMomentsList
import com.ixbeno.content.response.Moments
import com.ixbeno.items.moments.ItemMomentsView
import com.ixbeno.items.moments.viewModel
import com.ixbeno.network.base.BaseListRequest
import com.ixbeno.ui.base.BaseRequestListFragment
import io.reactivex.Observable

/**
 * The moments of the users of the other type, by the order in the "data" argument: "1" newest,
 * "2" nearest, "3" hottest.
 */
class MomentsFragment : BaseRequestListFragment<Moments>() {

    override fun createRequest() =
        BaseListRequest(GetMomentsList(filter = arguments?.getString("data") ?: GetMomentsList.sortNew))

    override fun createItem(position: Int, model: Moments) = Observable.just(model.viewModel)

    override fun createItemView(viewModel: BaseViewModel<out ListItem>) = ItemMomentsView(requireActivity(), true, false)
}
