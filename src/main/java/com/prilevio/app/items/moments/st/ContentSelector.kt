/*
 * Reads a moment model's content string unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object ContentSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.content
}
