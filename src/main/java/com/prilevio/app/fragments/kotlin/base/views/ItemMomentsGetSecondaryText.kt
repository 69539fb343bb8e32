/*
 * Selector that returns the item's secondary text for display binding.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getSecondaryText: (ItemMomentsModel) -> String = {it.secondaryText()}
