/*
 * Binds a TalkItemViewModel to the item_talk row. Model fields are pushed into the question,
 * image, time and count views, and tapping anywhere on the row opens SugarTalkActivity. Both event
 * and model bindings are registered on the view holder's disposables.
 */
package com.ixbeno.items.talks

import android.view.View
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.torririx.base.util.ex.bindEvent
import com.torririx.base.util.ex.bindModel
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.ui.talks.SugarTalkActivity
import com.ixbeno.utils.extensions.GlideBuilder
import kotlinx.android.synthetic.main.item_talk.view.*
import com.jakewharton.rxbinding3.view.clicks

class ItemTalkView : SimpleItemView<TalkItemViewModel> {
    private val layoutId: Int = R.layout.item_talk

    override fun layoutId(): Int = layoutId

    override fun bind(viewHolder: ItemViewHolder, viewModel: TalkItemViewModel, position: Int) {
        val itemView = viewHolder.itemView

        // currentModel() is called inside the handler, so the activity gets the model as it is at
        // tap time, not at bind time.
        viewModel.bindEvent(viewHolder.disposables()) {
            // event stream of the whole item, paired with its handler
            add({ this.clicks() }, itemView to { SugarTalkActivity.start(itemView.context, viewModel.currentModel()) })
        }

        viewModel.bindModel(viewHolder.disposables()) {
            add({ talkQuestion }) { itemView.talkQuestion.text = this }
            // Only the first image URL is loaded, with imagedefault_talks set as the placeholder.
            // An empty list hides the view instead.
            add({ talkImage }) {
                if (isEmpty()) itemView.talkImage.visibility = View.GONE
                else {
                    itemView.talkImage.visibility = View.VISIBLE
                    GlideBuilder(itemView.talkImage, first()).apply {
                        setPlaceholder(R.mipmap.imagedefault_talks)
                    }.load()
                }
            }

            add({answerTime}) { itemView.answerTime.text = this }
            // Shows the count, then a space, then the localized count_answers text.
            add({answerCount}) { itemView.answerCount.text = "$this ${DimenUtil.getString(R.string.count_answers)}" }
        }

    }

}
