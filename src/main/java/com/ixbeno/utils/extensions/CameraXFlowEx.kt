/*
 * Exposes a recording as a flow; when the collector cancels or closes it, any recording still
 * running is stopped.
 */
package com.ixbeno.utils.extensions

import com.ixbeno.widgets.CameraView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.io.File

fun CameraView.startRecordFlow(file: File): Flow<File> = callbackFlow {
    startRecord(file, CameraRecordListener(this))
    awaitClose {
        if (isRecording) {
            stopRecord()
        }
    }
}
