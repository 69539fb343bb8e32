/*
 * True when the answer model's comment list holds at least one item.
 */
package com.prilevio.app.activities.kotlin.moments

internal object CommentsNonEmptyCheck : (ItemUserTalkAnswerModel) -> Boolean {
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean = model.comments.isNotEmpty()
}
