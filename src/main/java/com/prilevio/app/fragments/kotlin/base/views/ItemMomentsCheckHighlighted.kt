/*
 * Predicate that is true when the given item reports isHighlighted.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkHighlighted: (ItemMomentsModel) -> Boolean = { it.isHighlighted() }
