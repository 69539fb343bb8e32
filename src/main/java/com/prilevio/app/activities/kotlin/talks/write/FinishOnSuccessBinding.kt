/*
 * Builds an action that reads the model's finish flag and passes it through the identity
 * FinishFlowSource. Each value goes to FinishAfterToastAction, which schedules the success message
 * 400 ms ahead and finishes the activity.
 */
package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.ViewModelBinder

internal class FinishOnSuccessBinding(val owner: AnswerVisibilityBinding)
    : (ViewModelBinder.Action<WriteAnswerModel, Boolean, Boolean>) -> Unit {
    override fun invoke(bindTo: ViewModelBinder.Action<WriteAnswerModel, Boolean, Boolean>) {
        bindOwnerModelFlow(bindTo)
    }

    fun bindOwnerModelFlow(bindTo: ViewModelBinder.Action<WriteAnswerModel, Boolean, Boolean>) {
        bindTo.setSelector(IsFinishSelector)
        bindTo.setTransformer(FinishFlowSource)
        bindTo.setBehavior(FinishAfterToastAction(this))
    }
}
