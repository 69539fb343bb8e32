/*
 * Predicate that is true when the item has either the primary or the secondary option.
 */
package com.prilevio.app.fragments.kotlin.base.views

internal val checkAnyOption: (ItemMomentsModel) -> Boolean = { it.isPrimaryOption() || it.isSecondaryOption() }
