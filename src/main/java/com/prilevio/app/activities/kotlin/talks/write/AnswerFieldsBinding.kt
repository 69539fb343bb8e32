package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.o

internal class AnswerFieldsBinding(val owner: AnswerTextBinding)
    : (o.a_2<WriteAnswerModel, String, Int>) -> Unit {

    override fun invoke(bindTo: o.a_2<WriteAnswerModel, String, Int>) {
        bindAnswerFields(bindTo)
    }

    fun bindAnswerFields(bindTo: o.a_2<WriteAnswerModel, String, Int>) {
        bindTo.c(AnswerFieldOne)
        bindTo.d(AnswerFieldTwo)
        bindTo.e(AnswerFieldThree)
        // The only step given this instance, keeping the owner chain back to the activity.
        bindTo.b(FourBinding(this))
    }
}
