/*
 * Selector that returns the item's value text for display binding.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getValueText: (ItemMomentsModel) -> String = {it.valueText()}
