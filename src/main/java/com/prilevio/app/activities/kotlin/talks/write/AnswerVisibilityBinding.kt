/*
 * Configures the Boolean property binding with two actions: one drives the loading dialog, and the
 * other closes the activity.
 */
package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.ViewModelBinder

internal class AnswerVisibilityBinding(val owner: AnswerBindingBlock)
    : (ViewModelBinder<WriteAnswerModel, Boolean>) -> Unit {

    override fun invoke(bindTo: ViewModelBinder<WriteAnswerModel, Boolean>) {
        bindAnswerVisibility(bindTo)
    }

    fun bindAnswerVisibility(bindTo: ViewModelBinder<WriteAnswerModel, Boolean>) {
        // LoadingFlowSource drops repeated values and the first emission of the stream.
        bindTo.setTransformer(LoadingFlowSource)
        bindTo.addAction(AnswerLoadingBinding(this))
        bindTo.addAction(FinishOnSuccessBinding(this))
    }
}
