/*
 * Reports the answer model's isEditable flag directly, with no other condition.
 */
package com.prilevio.app.activities.kotlin.moments

internal object IsEditableCheck : (ItemUserTalkAnswerModel) -> Boolean {
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean = model.isEditable
}
