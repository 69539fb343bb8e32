/*
 * Reads the same isTop flag as IsTopFilter, as a separate predicate object.
 */
package com.prilevio.app.items.moments.st

internal object IsTopPredicate : (ItemSTMomentsModel) -> Boolean {
  override fun invoke(model: ItemSTMomentsModel): Boolean = model.isTop
}
