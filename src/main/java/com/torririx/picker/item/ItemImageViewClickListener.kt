/*
 * Toggles an image's selection when its view is clicked. If ImagePicker already lists the path,
 * the path is unselected; otherwise it is selected. The check reads ImagePicker's list, not the
 * item's own selected flag.
 */
package com.torririx.picker.item

import android.view.View
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.torririx.picker.ImagePicker

/**
 * item 的 imageView 点击监听
 */
internal class ItemImageViewClickListener(private val model: ImageItemViewModel, holder: ItemViewHolder) : View
.OnClickListener {

    override fun onClick(view: View) {
        if (ImagePicker.selectedPaths().contains((model.currentModel() as ItemImageModel).path)) {
            ImagePicker.unselect((model.currentModel() as ItemImageModel).path)
        } else {
            ImagePicker.select((model.currentModel() as ItemImageModel).path)
        }
    }
}
