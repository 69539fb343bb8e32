/*
 * Selector that turns the item's numeric value into a String with toString.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val getNumericValue: (ItemMomentsModel) -> String = { it.numericValue().toString() }
