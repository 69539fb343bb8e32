/*
 * Binds the join-date text and collapses the whole row when it is empty.
 * ItemProfileJoinDateViewModel produces empty text when the registration time does not parse as a
 * number.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws when the user joined; hidden when they hide it.
 */
class ItemProfileJoinDateView : SimpleItemView<ItemProfileJoinDateViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_join_date

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileJoinDateViewModel, position: Int) {
        val text = viewModel.currentModel().text
        viewHolder.showRow(text.isNotEmpty())
        viewHolder.setText(R.id.joinDate, text)
    }
}
