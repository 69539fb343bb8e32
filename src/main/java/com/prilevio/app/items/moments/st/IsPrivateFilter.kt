/*
 * Reads a moment model's private flag as a predicate for filtering moments.
 */
package com.prilevio.app.items.moments.st

internal object IsPrivateFilter : (ItemSTMomentsModel) -> Boolean {
  override fun invoke(model: ItemSTMomentsModel): Boolean = model.isPrivate
}
