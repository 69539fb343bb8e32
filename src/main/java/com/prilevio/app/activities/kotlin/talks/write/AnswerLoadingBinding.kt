package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.o

internal class AnswerLoadingBinding(val owner: AnswerVisibilityBinding)
    : (o.a_2<WriteAnswerModel, Boolean, Boolean>) -> Unit {

    override fun invoke(bindTo: o.a_2<WriteAnswerModel, Boolean, Boolean>) {
        bindAnswerLoadingVisibility(bindTo)
    }

    /**
     * IsLoadingSelector reads the flag; LoadingDialogSetter shows or dismisses the activity's
     * loading dialog.
     */
    fun bindAnswerLoadingVisibility(bindTo: o.a_2<WriteAnswerModel, Boolean, Boolean>) {
        bindTo.c(IsLoadingSelector)
        bindTo.b(LoadingDialogSetter(this))
    }
}
