/*
 * Reads a moment model's distance string unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object DistanceSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.distance
}
