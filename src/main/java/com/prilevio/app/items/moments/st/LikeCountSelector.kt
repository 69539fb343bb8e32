/*
 * Reads a moment model's like count as a number, not as text.
 */
package com.prilevio.app.items.moments.st

internal object LikeCountSelector : (ItemSTMomentsModel) -> Int {
  override fun invoke(model: ItemSTMomentsModel): Int = model.likeCount
}
