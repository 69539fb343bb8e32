/*
 * Reports the answer model's isPinned flag directly, with no other condition.
 */
package com.prilevio.app.activities.kotlin.moments

internal object IsPinnedCheck : (ItemUserTalkAnswerModel) -> Boolean {
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean = model.isPinned
}
