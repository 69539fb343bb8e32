package com.ixbeno.items.talks

import android.view.View
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.c
import com.torririx.base.util.ex.bindEvent
import com.torririx.base.util.ex.bindModel
import com.torririx.base.util.ex.getString
import com.torririx.base.util.ex.listen
import com.torririx.base.util.ex.observe
import com.ixbeno.R
import com.ixbeno.ui.talks.SugarTalkActivity
import com.ixbeno.utils.extensions.GlideBuilder
import kotlinx.android.synthetic.main.item_talk.view.*

class ItemTalkView : c<TalkItemViewModel> {
    private val layoutId: Int = R.layout.item_talk

    override fun a(): Int = layoutId

    override fun a(viewHolder: ItemViewHolder, viewModel: TalkItemViewModel, position: Int) {
        val itemView = viewHolder.itemView

        bindEvent(viewModel, viewHolder.a()) {
            // event stream of the whole item, paired with its handler
            listen({ e.g.a.f.a.a(this) }, itemView to { SugarTalkActivity.launcher.startActivity(itemView.context, viewModel.talk()) })
        }

        bindModel(viewModel, viewHolder.a()) {
            observe({ talkQuestion }) { itemView.talkQuestion.text = this }
            observe({ talkImage }) {
                // An empty image list hides the image view; otherwise only the first image is
                // shown.
                if (isEmpty()) itemView.talkImage.visibility = View.GONE
                else {
                    // Visibility is set back explicitly because a recycled holder may still be
                    // GONE from an earlier item.
                    itemView.talkImage.visibility = View.VISIBLE
                    GlideBuilder(itemView.talkImage, first()).apply {
                        loadPlaceholder(R.mipmap.imagedefault_talks)
                    }.load()
                }
            }

            observe( {answerTime}) { itemView.answerTime.text = this }
            // The label is the count, a space, then the count_answers string.
            observe( {answerCount}) { itemView.answerCount.text = "$this ${getString(R.string.count_answers)}" }
        }

    }

}
