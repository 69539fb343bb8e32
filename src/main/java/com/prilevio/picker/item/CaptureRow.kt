/*
 * Declares the grid's camera row and its cell. The cell only inflates its layout and binds
 * nothing, since the row's model carries no data.
 */
package com.prilevio.picker.item

import com.belnovia.ListItem
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.prilevio.picker.R

/** The grid's first row, which opens the camera. Its model carries nothing. */
class CaptureRow : BaseViewModel<ListItem>() {

    private val model = object : ListItem {}

    override fun initModel(): ListItem = model
}

class CaptureCell : SimpleItemView<CaptureRow> {

    override fun layoutId(): Int = R.layout.item_picker_capture

    override fun bind(viewHolder: ItemViewHolder, viewModel: CaptureRow, position: Int) {
    }
}
