/*
 * Configures the String-to-Int action that AnswerTextBinding creates by setting a selector, a
 * mapper, a transformer and a behavior. The behavior receives this instance, which links it back
 * up the owner chain to the activity.
 */
package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.ViewModelBinder

internal class AnswerFieldsBinding(val owner: AnswerTextBinding)
    : (ViewModelBinder.Action<WriteAnswerModel, String, Int>) -> Unit {

    override fun invoke(bindTo: ViewModelBinder.Action<WriteAnswerModel, String, Int>) {
        bindAnswerFields(bindTo)
    }

    fun bindAnswerFields(bindTo: ViewModelBinder.Action<WriteAnswerModel, String, Int>) {
        bindTo.setSelector(AnswerFieldOne)
        bindTo.mapper = AnswerFieldTwo
        bindTo.setTransformer(WriteAnswerDistinctBinding)
        bindTo.setBehavior(FourBinding(this))
    }
}
