/*
 * Reads a moment model's top flag as a predicate for filtering moments.
 */
package com.prilevio.app.items.moments.st

internal object IsTopFilter : (ItemSTMomentsModel) -> Boolean {
  override fun invoke(model: ItemSTMomentsModel): Boolean = model.isTop
}
