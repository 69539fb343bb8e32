package com.prilevio.app.activities.kotlin.moments

import com.belnovia.ViewModel
import com.ixbeno.content.response.Moments
import com.ixbeno.items.moments.viewModel
import com.ixbeno.network.request.moments.UserMomentsRequest
import com.ixbeno.ui.base.BaseRequestListViewModel
import com.prilevio.app.activities.kotlin.base.BaseView
import io.reactivex.Observable

/**
 * The moments of the user [userId] names, newest first, as the main generation's rows draw
 * them; a Refresh loads them from the server (moments_list). The list has one page: the screen
 * asks for no more.
 */
class MyMomentsViewModel : ViewModel<BaseView>() {

    var userId: String? = null

    val recycler by lazy {
        object : BaseRequestListViewModel<Moments>(UserMomentsRequest(userId ?: ""), 1) {
            override fun createItem(position: Int, model: Moments) = Observable.just(model.viewModel)
        }
    }

    override fun initModel() = BaseView
}
