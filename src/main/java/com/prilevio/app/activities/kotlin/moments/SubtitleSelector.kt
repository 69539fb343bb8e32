/*
 * Returns the answer model's subtitle text unchanged, including an empty string.
 */
package com.prilevio.app.activities.kotlin.moments

internal object SubtitleSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.subtitle
}
