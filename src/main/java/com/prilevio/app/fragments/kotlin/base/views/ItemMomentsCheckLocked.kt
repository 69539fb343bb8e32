/*
 * Predicate that is true when the given item reports isLocked.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkLocked: (ItemMomentsModel) -> Boolean = { it.isLocked() }
