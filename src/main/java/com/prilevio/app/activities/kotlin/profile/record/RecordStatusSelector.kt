/*
 * RxJava Function returning an UploadRecordModel's status, like RecordStatusMapper; the activity
 * uses it in the chain for paths without "http".
 */
package com.prilevio.app.activities.kotlin.profile.record

import io.reactivex.functions.Function

object RecordStatusSelector : Function<UploadRecordModel, UploadRecordStatus> {

    fun selectStatus(it: UploadRecordModel) = it.status

    override fun apply(it: UploadRecordModel): UploadRecordStatus {
        return selectStatus(it)
    }
}
