/*
 * True while the answer is loading or has failed, and either flag alone is enough.
 */
package com.prilevio.app.activities.kotlin.moments

internal object IsBusyCheck : (ItemUserTalkAnswerModel) -> Boolean {
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean = model.isLoading || model.isError
}
