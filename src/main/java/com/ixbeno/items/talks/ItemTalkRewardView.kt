/*
 * Renders the reward placeholder row and makes its rewardRule view open AnswerRewardActivity when
 * tapped. The click subscription is added to the view holder's disposables.
 */
package com.ixbeno.items.talks

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.torririx.base.util.ex.bindEvent
import com.ixbeno.R
import com.ixbeno.ui.talks.AnswerRewardActivity
import kotlinx.android.synthetic.main.item_talk_reward.view.*
import org.jetbrains.anko.startActivity
import com.jakewharton.rxbinding3.view.clicks

class ItemTalkRewardView : SimpleItemView<TalksPlaceholderViewModel> {
    private val layoutId: Int  = R.layout.item_talk_reward

    override fun layoutId(): Int = layoutId

    override fun bind(viewHolder: ItemViewHolder, viewModel: TalksPlaceholderViewModel, position: Int) {
        val itemView = viewHolder.itemView
        // No model fields are bound here. The only binding is this single click.
        viewModel.bindEvent(viewHolder.disposables()) {
            // event stream of the view, paired with its handler
            add({ this.clicks() }, itemView.rewardRule to { itemView.context.startActivity<AnswerRewardActivity>() })
        }
    }
}
