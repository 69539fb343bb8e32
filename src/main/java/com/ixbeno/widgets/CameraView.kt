/*
 * Wraps one MediaRecorder at a time: startRecord sets it up and starts it, keeping the file and
 * listener for later, and stopRecord ends it and reports through that listener. A non-null
 * recorder is what marks a recording in progress.
 */
package com.ixbeno.widgets

import android.content.Context
import android.media.MediaRecorder
import android.util.AttributeSet
import android.widget.FrameLayout
import java.io.File

/**
 * Records video from the camera into a file: [startRecord] starts, [stopRecord] ends the recording
 * and hands the file to the listener.
 */
class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface RecordListener {
        fun onRecorded(file: File)

        fun onError(e: Exception)
    }

    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var listener: RecordListener? = null

    val isRecording: Boolean
        get() = recorder != null

    fun startRecord(file: File, listener: RecordListener) {
        try {
            val newRecorder = MediaRecorder()
            recorder = newRecorder
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then prepare before start. Calls out of order throw
            // IllegalStateException.
            newRecorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            this.file = file
            this.listener = listener
        } catch (e: Exception) {
            // A failure at any step releases the half-set recorder and clears it, so isRecording
            // stays false. The argument listener hears the error because the field was never set.
            recorder?.release()
            recorder = null
            listener.onError(e)
        }
    }

    fun stopRecord() {
        val recorder = recorder ?: return
        // Cleared before stopping, so isRecording turns false at once and a second call returns at
        // the line above.
        this.recorder = null
        try {
            recorder.stop()
            listener?.onRecorded(file!!)
        } catch (e: Exception) {
            listener?.onError(e)
        } finally {
            // Runs whether stop succeeded or threw, so the recorder is released on every path that
            // got past the early return.
            recorder.release()
        }
    }
}
