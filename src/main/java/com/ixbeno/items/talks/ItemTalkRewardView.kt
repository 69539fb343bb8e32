package com.ixbeno.items.talks

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.c
import com.torririx.base.util.ex.bindEvent
import com.torririx.base.util.ex.listen
import com.ixbeno.R
import com.ixbeno.ui.talks.AnswerRewardActivity
import kotlinx.android.synthetic.main.item_talk_reward.view.*
import org.jetbrains.anko.startActivity

class ItemTalkRewardView : c<TalksPlaceholderViewModel> {
    private val layoutId: Int  = R.layout.item_talk_reward

    override fun a(): Int = layoutId

    override fun a(viewHolder: ItemViewHolder, viewModel: TalksPlaceholderViewModel, position: Int) {
        val itemView = viewHolder.itemView
        // Only the rewardRule view is listened to; a tap on it starts AnswerRewardActivity from
        // the item view's context.
        bindEvent(viewModel, viewHolder.a()) {
            // event stream of the view, paired with its handler
            listen({ e.g.a.f.a.a(this) }, itemView.rewardRule to { itemView.context.startActivity<AnswerRewardActivity>() })
        }
    }
}
