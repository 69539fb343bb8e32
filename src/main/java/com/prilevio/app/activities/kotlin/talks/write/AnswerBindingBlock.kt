/*
 * Registers three property bindings on the answer model's binding, and passes this block to each
 * one so it can reach the hosting activity.
 */
package com.prilevio.app.activities.kotlin.talks.write

import com.belnovia.ModelBinding

internal class AnswerBindingBlock(val activity: WriteAnswerActivity)
    : (ModelBinding<WriteAnswerModel>) -> Unit {

    override fun invoke(bindTo: ModelBinding<WriteAnswerModel>) {
        bindTo.property(OwnerHeaderBinding(this))
        bindTo.property(AnswerTextBinding(this))
        bindTo.property(AnswerVisibilityBinding(this))
    }
}
