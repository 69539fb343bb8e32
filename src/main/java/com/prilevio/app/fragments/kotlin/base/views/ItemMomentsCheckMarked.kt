/*
 * Predicate that is true when the given item reports isMarked.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkMarked: (ItemMomentsModel) -> Boolean = { it.isMarked() }
