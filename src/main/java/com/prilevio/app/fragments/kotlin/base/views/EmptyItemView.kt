package com.prilevio.app.fragments.kotlin.base.views

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.prilevio.app.R

/**
 * A row that shows nothing, for the view models a list has no item view of its own for.
 */
class EmptyItemView : SimpleItemView<Any> {

    override fun layoutId(): Int = R.layout.item_empty

    override fun bind(viewHolder: ItemViewHolder, viewModel: Any, position: Int) {
    }
}

/** The row of a view model a list has no item view for: an empty row. */
typealias DefaultItemView = EmptyItemView
