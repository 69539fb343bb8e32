/*
 * Returns the answer model's comment list, which may be empty, because no filtering happens here.
 */
package com.prilevio.app.activities.kotlin.moments

import com.prilevio.app.fragments.kotlin.base.views.ItemMomentsCommentModel

internal object CommentsSelector : (ItemUserTalkAnswerModel) -> List<ItemMomentsCommentModel> {
    override fun invoke(model: ItemUserTalkAnswerModel): List<ItemMomentsCommentModel> = model.comments
}
