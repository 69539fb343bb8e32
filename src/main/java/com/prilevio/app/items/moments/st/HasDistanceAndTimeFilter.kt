/*
 * Returns true when distance and time are non-empty and distance isn't "999999999".
 */
package com.prilevio.app.items.moments.st

internal object HasDistanceAndTimeFilter : (ItemSTMomentsModel) -> Boolean {
  override fun invoke(model: ItemSTMomentsModel): Boolean = model.distance.isNotEmpty() &&
      model.time.isNotEmpty() && model.distance != "999999999"
}
