/*
 * Predicate that is true when the given item reports isActive.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkActive: (ItemMomentsModel) -> Boolean = { it.isActive() }
