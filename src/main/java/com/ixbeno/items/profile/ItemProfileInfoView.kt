/*
 * Binds a ProfileRowModel. When its text is empty the row collapses through showRow; otherwise the
 * icon resource is shown beside the text.
 */
package com.ixbeno.items.profile

import android.widget.ImageView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * Draws an icon-and-text row; an empty row is hidden.
 */
class ItemProfileInfoView : SimpleItemView<ItemProfileInfoViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_info

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileInfoViewModel, position: Int) {
        val model = viewModel.currentModel()
        // showRow sets the row to GONE with zero height, so a hidden row leaves no gap in the
        // list.
        viewHolder.showRow(model.text.isNotEmpty())
        viewHolder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(model.icon)
        viewHolder.setText(R.id.text, model.text)
    }
}
