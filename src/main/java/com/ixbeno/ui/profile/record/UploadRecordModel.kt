package com.ixbeno.ui.profile.record

import com.belnovia.h_2

class UploadRecordModel : h_2 {

    var recordPath: String = ""

    var recordName: String = ""

    /**
     * This is a val set to false, so it never changes, unlike status and progress.
     */
    val finished = false

    var progress: Int = 0

    var status: UploadRecordStatus = UploadRecordStatus.Init

}
