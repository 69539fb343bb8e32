/*
 * Returns the answer model's hint text unchanged, including an empty string.
 */
package com.prilevio.app.activities.kotlin.moments

internal object HintSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.hint
}
