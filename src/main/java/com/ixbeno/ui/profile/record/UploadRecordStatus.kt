package com.ixbeno.ui.profile.record

/**
 * Stages of the record screen, from Init through UploadCompleted.
 */
enum class UploadRecordStatus {
    Init,
    Recording,
    RecordCompleted,
    Playing,
    Uploading,
    UploadCompleted
}
