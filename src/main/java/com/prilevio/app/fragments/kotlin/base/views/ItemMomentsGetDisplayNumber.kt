/*
 * Selector that returns the item's display number as an Int.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getDisplayNumber: (ItemMomentsModel) -> Int = {it.displayNumber()}
