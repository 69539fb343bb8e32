/*
 * Selector that returns the item's detail text for display binding.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getDetailText: (ItemMomentsModel) -> String = {it.detailText()}
