/*
 * Selector that returns the item's list of text items.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getTextItems: (ItemMomentsModel) -> List<String> = { it.textItems() }
