/*
 * Selector that returns the item's primary text for display binding.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val itemMomentsGetPrimaryText: (ItemMomentsModel) -> String = {it.primaryText()}
