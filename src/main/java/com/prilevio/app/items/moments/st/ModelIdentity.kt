/*
 * Returns the moment model itself, for pipelines that expect a mapping function.
 */
package com.prilevio.app.items.moments.st

internal object ModelIdentity : (ItemSTMomentsModel) -> ItemSTMomentsModel {
  override fun invoke(model: ItemSTMomentsModel): ItemSTMomentsModel = model
}
