/*
 * Binds a ProfileTextModel as a title over a text. The row stays visible when the model is a
 * heading or has text, and setText hides an empty title or text on its own.
 */
package com.ixbeno.items.profile

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws a titled section; a section with nothing to tell is hidden.
 */
class ItemProfileTextView : SimpleItemView<ItemProfileTextViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_text

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileTextViewModel, position: Int) {
        val model = viewModel.currentModel()
        // For example, heading=true with empty text shows only the title, while heading=false with
        // empty text collapses the row.
        viewHolder.showRow(model.heading || model.text.isNotEmpty())
        viewHolder.setText(R.id.title, model.title)
        viewHolder.setText(R.id.text, model.text)
    }
}
