/*
 * Returns the answer model's content text unchanged, including an empty string.
 */
package com.prilevio.app.activities.kotlin.moments

internal object ContentSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.content
}
