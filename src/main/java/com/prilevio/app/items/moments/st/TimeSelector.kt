/*
 * Reads a moment model's time string unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object TimeSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.time
}
