/*
 * Returns true only when both the location and the distance strings are empty.
 */
package com.prilevio.app.items.moments.st

internal object EmptyLocationFilter : (ItemSTMomentsModel) -> Boolean {
  override fun invoke(model: ItemSTMomentsModel): Boolean = model.location.isEmpty() &&
      model.distance != "999999999" && model.distance.isEmpty()
}
