/*
 * Predicate that is true when the given item reports isChecked.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkIsChecked: (ItemMomentsModel) -> Boolean = { it.isChecked() }
