/*
 * Binds a ProfileQuestion's question and answer into two labels. The row itself never collapses,
 * but setText hides either label whose text is empty.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws a question and the user's answer.
 */
class ItemProfileQuestionView : SimpleItemView<ItemProfileQuestionViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_question

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileQuestionViewModel, position: Int) {
        val model = viewModel.currentModel()
        viewHolder.setText(R.id.question, model.question)
        viewHolder.setText(R.id.answer, model.answer)
    }
}
