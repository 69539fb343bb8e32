package com.ixbeno.utils.extensions

import com.ixbeno.widgets.CameraView
import kotlinx.coroutines.channels.SendChannel
import java.io.File

/**
 * Sends the recorded file to the flow and ends it; an error ends the flow with that error.
 */
internal class CameraRecordListener(private val channel: SendChannel<File>) : CameraView.RecordListener {
    override fun onRecorded(file: File) {
        channel.offer(file)
        channel.close()
    }

    override fun onError(e: Exception) {
        channel.close(e)
    }
}
