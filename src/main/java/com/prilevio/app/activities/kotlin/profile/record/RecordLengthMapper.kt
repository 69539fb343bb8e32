/*
 * RxJava Function extracting UploadRecordModel.length as an Int; apply delegates to toLength,
 * feeding the activity's length labels.
 */
package com.prilevio.app.activities.kotlin.profile.record

import io.reactivex.functions.Function

object RecordLengthMapper : Function<UploadRecordModel, Int> {

    fun toLength(it: UploadRecordModel) = it.length

    override fun apply(it: UploadRecordModel): Int {
        return toLength(it)
    }
}
