/*
 * Reports the answer model's isDeleted flag directly, with no other condition.
 */
package com.prilevio.app.activities.kotlin.moments

internal object IsDeletedCheck : (ItemUserTalkAnswerModel) -> Boolean {
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean = model.isDeleted
}
