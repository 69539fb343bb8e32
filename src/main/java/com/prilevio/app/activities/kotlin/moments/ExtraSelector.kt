/*
 * Returns the answer model's extra string unchanged, including an empty string.
 */
package com.prilevio.app.activities.kotlin.moments

internal object ExtraSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.extra
}
