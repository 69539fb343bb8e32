/*
 * Shows an item as checked only when it is selected and the picker is not in single mode.
 */
package com.torririx.picker.item

import com.torririx.picker.ImagePicker

/**
 * itemPicker 绑定 imageSelectable
 */
object ImageItemCheckedSelector : (ItemImageModel) -> Boolean {

    override fun invoke(item: ItemImageModel): Boolean {
        return item.selected && !ImagePicker.isSingleMode()
    }
}
