package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.o

internal class FinishOnSuccessBinding(val owner: AnswerVisibilityBinding)
    : (o.a_2<WriteAnswerModel, Boolean, Boolean>) -> Unit {
    override fun invoke(bindTo: o.a_2<WriteAnswerModel, Boolean, Boolean>) {
        bindOwnerModelFlow(bindTo)
    }

    fun bindOwnerModelFlow(bindTo: o.a_2<WriteAnswerModel, Boolean, Boolean>) {
        bindTo.c(IsFinishSelector)
        // FinishFlowSource returns its input as is; unlike LoadingFlowSource, nothing is filtered.
        bindTo.e(FinishFlowSource)
        bindTo.b(FinishAfterToastAction(this))
    }
}
