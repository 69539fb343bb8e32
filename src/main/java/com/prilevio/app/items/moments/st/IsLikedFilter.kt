/*
 * Reads a moment model's liked flag as a predicate for filtering moments.
 */
package com.prilevio.app.items.moments.st

internal object IsLikedFilter : (ItemSTMomentsModel) -> Boolean {
  override fun invoke(model: ItemSTMomentsModel): Boolean = model.isLiked
}
