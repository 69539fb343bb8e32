/*
 * Reads a moment model's base info string unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object BaseInfoSelector : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.baseInfo
}
