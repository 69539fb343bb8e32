package com.ixbeno.items.story

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R
import com.ixbeno.items.find.bindUserRow

/**
 * Draws a story's row.
 */
class ItemStoryView : SimpleItemView<ItemStoryViewModel> {

    override fun layoutId(): Int = R.layout.item_user_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemStoryViewModel, position: Int) {
        bindUserRow(viewHolder, viewModel.currentModel())
    }
}
