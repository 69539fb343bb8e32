/*
 * Selector that returns the item's label text for display binding.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getLabelText: (ItemMomentsModel) -> String = {it.labelText()}
