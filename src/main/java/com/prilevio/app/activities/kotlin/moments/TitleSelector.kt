/*
 * Returns the answer model's title text unchanged, including an empty string.
 */
package com.prilevio.app.activities.kotlin.moments

internal object TitleSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.title
}
