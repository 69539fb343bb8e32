package com.ixbeno.ui.common

import android.content.Context
import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.ixbeno.content.response.Moments
import com.ixbeno.items.moments.ItemMomentsView
import com.ixbeno.items.moments.viewModel
import com.ixbeno.network.request.moments.UserMomentsRequest
import com.ixbeno.ui.base.BaseRequestListActivity
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

/**
 * The moments of one user, newest first.
 */
class UserMomentsActivity : BaseRequestListActivity<Moments>() {

    private val userId by lazy { intent.getStringExtra("data") ?: "" }

    override fun createRequest() = UserMomentsRequest(userId)

    override fun createViewModel(position: Int, model: Moments) = Observable.just(model.viewModel)

    override fun createItemView(viewModel: BaseViewModel<out ListItem>) = ItemMomentsView(this, false, false)

    companion object {
        fun start(context: Context, userId: String) {
            context.startActivity<UserMomentsActivity>("data" to userId)
        }
    }
}
