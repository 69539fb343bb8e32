package com.prilevio.picker.item

/** A picture's row: the main generation's picker item under this module's name. */
typealias ImageRow = com.torririx.picker.item.ImageItemViewModel
