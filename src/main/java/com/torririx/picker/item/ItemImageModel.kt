package com.torririx.picker.item

import com.belnovia.h_2

/**
 * selected is mutable; the view model sets it in place on selection events.
 */
data class ItemImageModel(val path: String, var selected: Boolean) : h_2
