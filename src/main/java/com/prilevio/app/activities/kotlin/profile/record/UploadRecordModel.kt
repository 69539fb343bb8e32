package com.prilevio.app.activities.kotlin.profile.record

import com.belnovia.ListItem

/**
 * The record screen's state: its stage, the recorded seconds, whether a request runs, the sound's
 * path (the recorded file, or the saved voice's address) and the saved voice's id.
 */
data class UploadRecordModel(
        val status: UploadRecordStatus = UploadRecordStatus.Init,
        val length: Int = 0,
        val isProcessing: Boolean = false,
        val path: String = "",
        val data: String = ""
) : ListItem
