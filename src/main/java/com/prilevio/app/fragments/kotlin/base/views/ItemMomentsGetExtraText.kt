/*
 * Selector that returns the item's extra text for display binding.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getExtraText: (ItemMomentsModel) -> String = {it.extraText()}
