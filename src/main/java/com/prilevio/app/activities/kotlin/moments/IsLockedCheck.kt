/*
 * Reports the answer model's isLocked flag directly, with no other condition.
 */
package com.prilevio.app.activities.kotlin.moments

internal object IsLockedCheck : (ItemUserTalkAnswerModel) -> Boolean {
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean = model.isLocked
}
