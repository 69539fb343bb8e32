/*
 * Shows the activity's loading dialog when the value is true and dismisses it when the value is
 * false. It reaches the activity through three owner links.
 */
package com.prilevio.app.activities.kotlin.talks.write

internal class LoadingDialogSetter(private val owner: AnswerLoadingBinding)
    : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        setLoadingVisible(p1)
    }

    fun setLoadingVisible(value: Boolean) {
        if (value) {
            owner.owner.owner.activity.loadingDialog.show()
        }
        else {
            owner.owner.owner.activity.loadingDialog.dismiss()
        }
    }
}
