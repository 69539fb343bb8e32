/*
 * One picker image: its path and a mutable selected flag.
 */
package com.torririx.picker.item

import com.belnovia.ListItem

data class ItemImageModel(val path: String, var selected: Boolean) : ListItem
