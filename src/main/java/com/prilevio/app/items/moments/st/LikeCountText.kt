/*
 * Turns a moment model's like count into text, so 12 becomes "12".
 */
package com.prilevio.app.items.moments.st

internal object LikeCountText : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.likeCount.toString()
}
