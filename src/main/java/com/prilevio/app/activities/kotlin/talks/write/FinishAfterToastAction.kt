package com.prilevio.app.activities.kotlin.talks.write

import android.os.Handler

internal class FinishAfterToastAction(private val owner: FinishOnSuccessBinding)
    : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        finishAfterToast(p1)
    }

    /**
     * The value is never read; every call posts the toast and finishes.
     */
    fun finishAfterToast(value: Boolean) {
        // The message is posted shortly after the activity has closed.
        Handler().postDelayed(SuccessToastTask, 400)
        owner.owner.owner.activity.finish()
    }
}
