/*
 * Reports only isLoading, so unlike IsBusyCheck an error state alone gives false.
 */
package com.prilevio.app.activities.kotlin.moments

internal object IsLoadingCheck : (ItemUserTalkAnswerModel) -> Boolean {
    override fun invoke(model: ItemUserTalkAnswerModel): Boolean = model.isLoading
}
