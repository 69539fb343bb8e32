package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.m

/**
 * Nested bindings reach the activity by walking back through this owner chain.
 */
internal class AnswerBindingBlock(val activity: WriteAnswerActivity)
    : (m<WriteAnswerModel>) -> Unit {

    override fun invoke(bindTo: m<WriteAnswerModel>) {
        bindTo.a(OwnerHeaderBinding(this))
        bindTo.a(AnswerTextBinding(this))
        bindTo.a(AnswerVisibilityBinding(this))
    }
}
