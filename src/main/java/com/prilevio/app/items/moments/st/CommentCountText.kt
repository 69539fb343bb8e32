/*
 * Turns a moment model's comment count into text, so 3 becomes "3".
 */
package com.prilevio.app.items.moments.st

internal object CommentCountText : (ItemSTMomentsModel) -> String {
  override fun invoke(model: ItemSTMomentsModel): String = model.commentCount.toString()
}
