/*
 * Holds one upload record's path, name, progress and status for a list.
 */
package com.ixbeno.ui.profile.record

import com.belnovia.ListItem

class UploadRecordModel : ListItem {

    var recordPath: String = ""

    var recordName: String = ""

    val finished = false

    var progress: Int = 0

    var status: UploadRecordStatus = UploadRecordStatus.Init

}
