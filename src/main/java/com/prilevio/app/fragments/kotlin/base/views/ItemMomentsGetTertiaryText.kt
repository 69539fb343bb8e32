/*
 * Selector that returns the item's tertiary text for display binding.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getTertiaryText: (ItemMomentsModel) -> String = {it.tertiaryText()}
