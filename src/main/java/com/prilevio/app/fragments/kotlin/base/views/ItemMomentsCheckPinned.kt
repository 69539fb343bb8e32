/*
 * Predicate that is true when the given item reports isPinned.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkPinned: (ItemMomentsModel) -> Boolean = { it.isPinned() }
