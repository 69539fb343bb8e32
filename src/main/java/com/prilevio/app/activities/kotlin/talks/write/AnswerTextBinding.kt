package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.o

/**
 * Keeps its block as owner so nested bindings can still reach the activity.
 */
internal class AnswerTextBinding(val owner: AnswerBindingBlock)
    : (o<WriteAnswerModel, String>) -> Unit {

    override fun invoke(bindTo: o<WriteAnswerModel, String>) {
        bindAnswerText(bindTo)
    }

    fun bindAnswerText(bindTo: o<WriteAnswerModel, String>) {
        bindTo.c(AnswerFieldsBinding(this))
    }
}
