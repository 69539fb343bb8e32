/*
 * Maps an item to the image path that is bound to its view.
 */
package com.torririx.picker.item

/**
 * itemPicker 绑定 imagePath
 */
object ImageItemPathSelector : (ItemImageModel) -> String {

    override fun invoke(item: ItemImageModel): String {
        return item.path
    }
}
