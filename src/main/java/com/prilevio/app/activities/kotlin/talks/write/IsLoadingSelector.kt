/*
 * Reads the model's loading flag for the binding that drives the loading dialog.
 */
package com.prilevio.app.activities.kotlin.talks.write

internal object IsLoadingSelector : (WriteAnswerModel) -> Boolean {
    override fun invoke(receiver: WriteAnswerModel): Boolean {
        return receiver.loading
    }
}
