/*
 * RxJava Function returning an UploadRecordModel's status; the activity uses it in the chain that
 * renders models whose path contains "http".
 */
package com.prilevio.app.activities.kotlin.profile.record

import io.reactivex.functions.Function

object RecordStatusMapper : Function<UploadRecordModel, UploadRecordStatus> {

    fun toStatus(it: UploadRecordModel) = it.status

    override fun apply(it: UploadRecordModel): UploadRecordStatus {
        return toStatus(it)
    }
}
