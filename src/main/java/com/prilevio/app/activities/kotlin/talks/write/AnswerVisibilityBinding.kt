package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.o

internal class AnswerVisibilityBinding(val owner: AnswerBindingBlock)
    : (o<WriteAnswerModel, Boolean>) -> Unit {

    override fun invoke(bindTo: o<WriteAnswerModel, Boolean>) {
        bindAnswerVisibility(bindTo)
    }

    /**
     * Both loading and finish bindings get this instance so their actions reach the activity.
     */
    fun bindAnswerVisibility(bindTo: o<WriteAnswerModel, Boolean>) {
        bindTo.a(LoadingFlowSource)
        bindTo.d(AnswerLoadingBinding(this))
        bindTo.d(FinishOnSuccessBinding(this))
    }
}
