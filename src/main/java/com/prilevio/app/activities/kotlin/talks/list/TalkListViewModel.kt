package com.prilevio.app.activities.kotlin.talks.list

import android.widget.TextView
import com.belnovia.ListItem
import com.belnovia.ViewModel
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.content.response.SugarTalksItem
import com.ixbeno.items.talks.ItemTalkView
import com.ixbeno.items.talks.TalkItemViewModel
import com.ixbeno.items.talks.toModel
import com.ixbeno.network.request.TopicListRequest
import com.ixbeno.ui.base.BaseRequestListViewModel
import com.prilevio.app.R
import com.prilevio.app.dialogs.kotlin.VipPromoDialog
import com.prilevio.app.utils.kotlin.ex.currentUser
import io.reactivex.Observable

/** The talks screen holds no state of its own beyond its list. */
class TalkListState : ListItem

/** A talk of the list, shown as the main generation's talk row (which opens the talk). */
typealias RankingItemModel = TalkItemViewModel

typealias RankingItemView = ItemTalkView

/** The row above the talks that offers VIP to a user who is neither VIP nor a daddy. */
class VipItemModel : BaseViewModel<ListItem>() {
    private val model = object : ListItem {}
    override fun initModel(): ListItem = model
}

class VipItemView : SimpleItemView<VipItemModel> {

    override fun layoutId(): Int = R.layout.item_talk_vip

    override fun bind(viewHolder: ItemViewHolder, viewModel: VipItemModel, position: Int) {
        val text = viewHolder.itemView.findViewById<TextView>(R.id.vipText)
        text.setOnClickListener { VipPromoDialog(it.context as android.app.Activity).show() }
    }
}

/** The talks, page by page from the server (sudytalks_list), newest answered first. */
class TalkListViewModel : ViewModel<TalkListState>() {

    private val state = TalkListState()

    val recyclerViewModel = object : BaseRequestListViewModel<SugarTalksItem>(TopicListRequest()) {

        override fun createHeader(): Observable<out BaseViewModel<out ListItem>> {
            val user = currentUser()
            return if (user != null && !user.isDaddy && !user.vip()) Observable.just(VipItemModel()) else Observable.empty()
        }

        override fun createItem(position: Int, model: SugarTalksItem) = Observable.just(RankingItemModel(model.toModel()))
    }

    override fun initModel() = state
}
