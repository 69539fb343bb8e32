/*
 * RxJava Function reading UploadRecordModel.isProcessing so a busy flag can be derived from a
 * model stream; apply delegates to isProcessing.
 */
package com.prilevio.app.activities.kotlin.profile.record

import io.reactivex.functions.Function

object ProcessingFlagMapper : Function<UploadRecordModel, Boolean> {

    fun isProcessing(it: UploadRecordModel) = it.isProcessing

    override fun apply(it: UploadRecordModel): Boolean {
        return isProcessing(it)
    }
}
