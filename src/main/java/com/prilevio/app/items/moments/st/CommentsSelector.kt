/*
 * Reads a moment model's comment list as a selector, returning that list directly without building
 * a new one.
 */
package com.prilevio.app.items.moments.st

import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel

internal object CommentsSelector : (ItemSTMomentsModel) -> List<ItemMomentsCommentModel> {
  override fun invoke(model: ItemSTMomentsModel): List<ItemMomentsCommentModel> = model.comments
}
