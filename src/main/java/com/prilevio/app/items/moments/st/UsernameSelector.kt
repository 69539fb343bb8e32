/*
 * Reads a moment model's username string unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object UsernameSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.username
}
