package com.prilevio.app.items.common

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.prilevio.app.R

/** An empty row, such as the room under a list's last row. */
class PlaceholderItem : BaseViewModel<PlaceholderItem.Empty>() {
    object Empty : ListItem

    override fun initModel() = Empty
}

/** Shows a row as blank space [height] pixels high. */
class SpacerItemBinder(private val height: Int) : SimpleItemView<Any> {

    override fun layoutId() = R.layout.item_register_title

    override fun bind(viewHolder: ItemViewHolder, viewModel: Any, position: Int) {
        viewHolder.itemView.layoutParams = viewHolder.itemView.layoutParams.apply { this.height = this@SpacerItemBinder.height }
    }
}
