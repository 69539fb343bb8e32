/*
 * Binds one picture row of the grid. The image and the check mark follow the row's state through
 * selectors, and the subscriptions are tied to the view holder's disposables.
 */
package com.prilevio.picker.item

import android.view.View
import com.belnovia.addTo
import com.belnovia.bindModel
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.facebook.drawee.view.SimpleDraweeView
import com.prilevio.picker.ImageLoader
import com.prilevio.picker.R
import com.torririx.picker.item.ImageItemPathSelector
import com.torririx.picker.item.ImageItemCheckedSelector
import com.torririx.picker.item.ItemImageViewClickListener

/**
 * Shows a picture of the grid with its check mark; tapping the mark picks or puts back the picture.
 */
class ImageCell : SimpleItemView<ImageRow> {

    override fun layoutId(): Int = R.layout.item_picker_image

    override fun bind(viewHolder: ItemViewHolder, viewModel: ImageRow, position: Int) {
        val image = viewHolder.itemView.findViewById<SimpleDraweeView>(R.id.image)
        val check = viewHolder.itemView.findViewById<View>(R.id.check)
        // A new listener is set on each bind, so a recycled holder acts on the row it now shows.
        check.setOnClickListener(ItemImageViewClickListener(viewModel, viewHolder))
        viewModel.bindModel {
            // The load size is a third of the screen width in pixels; for example, 1080 gives 360.
            bindState(ImageItemPathSelector) { ImageLoader.load(image, it, image.resources.displayMetrics.widthPixels / 3) }
            // ImageItemCheckedSelector returns false in single mode, so the mark stays unselected
            // there.
            bindState(ImageItemCheckedSelector) { check.isSelected = it }
        }.addTo(viewHolder.disposables())
    }
}
