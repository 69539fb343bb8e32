/*
 * Adds one mapped binding for the String-typed answer property and hands its configuration to
 * AnswerFieldsBinding, which keeps this instance as its owner.
 */
package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.ViewModelBinder

internal class AnswerTextBinding(val owner: AnswerBindingBlock)
    : (ViewModelBinder<WriteAnswerModel, String>) -> Unit {

    override fun invoke(bindTo: ViewModelBinder<WriteAnswerModel, String>) {
        bindAnswerText(bindTo)
    }

    fun bindAnswerText(bindTo: ViewModelBinder<WriteAnswerModel, String>) {
        bindTo.mappedBinding(AnswerFieldsBinding(this))
    }
}
