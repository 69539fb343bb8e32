/*
 * Returns the answer model's code as is, with no validation or trimming.
 */
package com.prilevio.app.activities.kotlin.moments

internal object CodeSelector : (ItemUserTalkAnswerModel) -> String {
    override fun invoke(model: ItemUserTalkAnswerModel): String = model.code
}
