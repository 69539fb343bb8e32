/*
 * Returns the answer model's placeholder text unchanged, including an empty string.
 */
package com.prilevio.app.activities.kotlin.moments

internal object PlaceholderSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.placeholder
}
