/*
 * Binds the text of one ProfileTextModel and ignores its title and heading flag. An empty text
 * collapses the row through showRow.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws a plain line of text; an empty line is hidden.
 */
class ItemProfileNormalInfoView : SimpleItemView<ItemProfileNormalInfoViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_normal_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileNormalInfoViewModel, position: Int) {
        val text = viewModel.currentModel().text
        // Unlike ItemProfileTextView, this view hides a heading model too when its text is empty.
        viewHolder.showRow(text.isNotEmpty())
        viewHolder.setText(R.id.text, text)
    }
}
