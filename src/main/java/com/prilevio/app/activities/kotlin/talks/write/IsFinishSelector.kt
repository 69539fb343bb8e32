/*
 * Reads the model's finish flag for FinishOnSuccessBinding.
 */
package com.prilevio.app.activities.kotlin.talks.write

internal object IsFinishSelector : (WriteAnswerModel) -> Boolean {
    override fun invoke(receiver: WriteAnswerModel): Boolean {
        return receiver.finish
    }
}
