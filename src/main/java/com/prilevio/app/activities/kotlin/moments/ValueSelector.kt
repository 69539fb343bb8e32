/*
 * Returns the answer model's value string without the emptiness check that CodeAndValueValid
 * applies.
 */
package com.prilevio.app.activities.kotlin.moments

internal object ValueSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.value
}
