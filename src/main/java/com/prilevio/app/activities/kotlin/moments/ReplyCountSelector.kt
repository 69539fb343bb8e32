/*
 * Returns the answer model's reply count as is, including zero.
 */
package com.prilevio.app.activities.kotlin.moments

internal object ReplyCountSelector : (ItemUserTalkAnswerModel) -> Int {
    override fun invoke(model: ItemUserTalkAnswerModel): Int = model.replyCount
}
