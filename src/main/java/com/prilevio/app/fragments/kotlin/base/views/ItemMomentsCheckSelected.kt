/*
 * Predicate that is true when the given item reports isSelected.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkSelected: (ItemMomentsModel) -> Boolean = { it.isSelected() }
