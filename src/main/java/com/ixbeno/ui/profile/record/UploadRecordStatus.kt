package com.ixbeno.ui.profile.record

/** The record screen's stages: the same enum as the old generation's. */
typealias UploadRecordStatus = com.prilevio.app.activities.kotlin.profile.record.UploadRecordStatus
