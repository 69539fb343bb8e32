/*
 * Returns the answer model's share count as is, including zero.
 */
package com.prilevio.app.activities.kotlin.moments

internal object ShareCountSelector : (ItemUserTalkAnswerModel) -> Int {
    override fun invoke(model: ItemUserTalkAnswerModel): Int = model.shareCount
}
