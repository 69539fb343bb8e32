/*
 * Ties the model's loading flag to the activity's loading dialog. IsLoadingSelector reads the
 * flag, and LoadingDialogSetter shows or dismisses the dialog, reaching the activity through
 * AnswerVisibilityBinding and AnswerBindingBlock.
 */
package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.ViewModelBinder

internal class AnswerLoadingBinding(val owner: AnswerVisibilityBinding)
    : (ViewModelBinder.Action<WriteAnswerModel, Boolean, Boolean>) -> Unit {

    override fun invoke(bindTo: ViewModelBinder.Action<WriteAnswerModel, Boolean, Boolean>) {
        bindAnswerLoadingVisibility(bindTo)
    }

    fun bindAnswerLoadingVisibility(bindTo: ViewModelBinder.Action<WriteAnswerModel, Boolean, Boolean>) {
        bindTo.setSelector(IsLoadingSelector)
        bindTo.setBehavior(LoadingDialogSetter(this))
    }
}
