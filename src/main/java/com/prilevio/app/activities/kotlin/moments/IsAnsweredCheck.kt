/*
 * Reports the answer model's isAnswered flag directly, with no other condition.
 */
package com.prilevio.app.activities.kotlin.moments

internal object IsAnsweredCheck : (ItemUserTalkAnswerModel) -> Boolean{
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean = model.isAnswered
}
