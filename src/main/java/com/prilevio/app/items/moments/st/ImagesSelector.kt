/*
 * Reads a moment model's image list unchanged, as a reusable selector function.
 */
package com.prilevio.app.items.moments.st

internal object ImagesSelector : (ItemSTMomentsModel) -> List<String> {
  override fun invoke(model: ItemSTMomentsModel): List<String> = model.images
}
