/*
 * Returns the answer model's status string unchanged, including an empty string.
 */
package com.prilevio.app.activities.kotlin.moments

internal object StatusSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.status
}
