/*
 * Declares the loading row of a paged list. It inflates item_loading and binds nothing, since the
 * row has no data to show.
 */
package com.torririx.base.item

import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.LoadingItemViewModel
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.ixbeno.R

/**
 * The row that shows a list's next page loading.
 */
class LoadingItemView : SimpleItemView<LoadingItemViewModel> {

    override fun layoutId(): Int = R.layout.item_loading

    override fun bind(viewHolder: ItemViewHolder, viewModel: LoadingItemViewModel, position: Int) {
    }
}
