/*
 * Reads a moment model's avatar string unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object AvatarSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.avatar
}
