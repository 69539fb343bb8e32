/*
 * Predicate that is true when the given item reports isPrimaryOption.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkPrimaryOption: (ItemMomentsModel) -> Boolean = { it.isPrimaryOption() }
