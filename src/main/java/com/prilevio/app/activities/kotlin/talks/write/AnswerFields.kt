package com.prilevio.app.activities.kotlin.talks.write

import android.view.View
import com.ixbeno.R

/** The answer's text. */
internal object AnswerFieldOne : (WriteAnswerModel) -> String {
    override fun invoke(receiver: WriteAnswerModel) = receiver.content
}

/** The text's length. */
internal object AnswerFieldTwo : (String) -> Int {
    override fun invoke(receiver: String) = receiver.length
}

/** The send button works once the answer has some text. */
internal class FourBinding(private val owner: AnswerFieldsBinding) : (Int) -> Unit {
    override fun invoke(length: Int) {
        owner.owner.owner.activity.findViewById<View>(R.id.postSend)?.isEnabled = length > 0
    }
}

/** An anonymous answer is titled so. */
internal class OwnerHeaderBinding(private val owner: AnswerBindingBlock)
    : (com.belnovia.ViewModelBinder<WriteAnswerModel, Boolean>) -> Unit {
    override fun invoke(bindTo: com.belnovia.ViewModelBinder<WriteAnswerModel, Boolean>) {
        bindTo.addAction {
            setSelector { anonymous }
            setBehavior { if (it) owner.activity.setTitle(com.prilevio.app.R.string.anonymous) }
        }
    }
}
