/*
 * Binds the location text. An empty text collapses the row to zero height through showRow, and
 * setText also hides the label.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws where the user lives; hidden when they gave no place.
 */
class ItemProfileLocationView : SimpleItemView<ItemProfileLocationViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_location

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileLocationViewModel, position: Int) {
        val text = viewModel.currentModel().text
        viewHolder.showRow(text.isNotEmpty())
        viewHolder.setText(R.id.location, text)
    }
}
