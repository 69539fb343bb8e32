package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws how the two users like each other; hidden when there is nothing to tell.
 */
class ItemProfileRelationView : SimpleItemView<ItemProfileRelationViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_relation

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileRelationViewModel, position: Int) {
        val text = viewModel.currentModel().text
        viewHolder.showRow(text.isNotEmpty())
        viewHolder.setText(R.id.relation, text)
    }
}
