/*
 * Runs the voice recorder screen as a state machine over UploadRecordStatus. Touch, click and set
 * actions arrive in mutate, which does the side work (MediaRecorder, PlayerManager, upload and
 * delete requests) and returns no mutation itself. Each model change is pushed as a Change into
 * the changes subject, which transformMutation merges into the mutation stream. This lets timers
 * and request callbacks update the model from outside mutate. reduce applies each Change's
 * function in the order the changes are pushed.
 */
package com.prilevio.app.activities.kotlin.profile.record

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.belnovia.ActionSink
import com.belnovia.Mutation
import com.belnovia.ViewModel
import com.ixbeno.content.request.DeleteVoice
import com.ixbeno.content.request.UploadVoice
import com.ixbeno.content.response.Voice
import com.ixbeno.utils.VoiceWrapper
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordStatus.Init
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordStatus.Playing
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordStatus.RecordCompleted
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordStatus.Recording
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordStatus.UploadCompleted
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordStatus.Uploading
import com.prilevio.app.utils.kotlin.ClickPlay
import com.prilevio.app.utils.kotlin.NoOp
import com.prilevio.app.utils.kotlin.PlayerManager
import com.prilevio.app.utils.kotlin.SetDataAction
import com.prilevio.app.utils.kotlin.SetLengthAction
import com.prilevio.app.utils.kotlin.SetPathAction
import com.prilevio.app.utils.kotlin.TouchEventContext
import com.prilevio.app.utils.kotlin.ex.RxBus
import com.prilevio.app.utils.kotlin.ex.UserSession
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.File

/**
 * The voice greeting's stages: hold the button to record (at most 30 seconds), tap the sound to
 * hear it, press the button again to upload it, or delete it. Each saved change reaches the edit
 * screen as a VoiceWrapper.
 */
class UploadRecordViewModel : ViewModel<UploadRecordModel>() {

    val actions: Subject<ActionSink> get() = actions()

    val model: Observable<UploadRecordModel> get() = state()

    val currentModel: UploadRecordModel get() = currentModel()

    /**
     * True from the start of an upload until doFinally moves the status on.
     */
    val isUploading: Boolean get() = currentModel.status == Uploading

    val disposables = CompositeDisposable()

    /**
     * Carries a function of the model rather than a new model, so each change works on the model
     * as it stands when reduce reaches it.
     */
    private class Change(val apply: (UploadRecordModel) -> UploadRecordModel) : Mutation

    private val changes = PublishSubject.create<Mutation>()

    private var recorder: MediaRecorder? = null

    /** The stage to go back to when playing ends. */
    private var beforePlaying = Init

    /**
     * Each recording writes to this same cache path, and reset deletes the file.
     */
    private val file by lazy { File(UserSession.app.cacheDir, "voice_record.m4a") }

    private val ticker = Handler(Looper.getMainLooper())

    /**
     * Runs on the main looper once a second while recording. Each run adds a second, and once the
     * length reaches MAX_SECONDS it stops the recording instead of posting itself again.
     */
    private val tick = object : Runnable {
        override fun run() {
            change { it.copy(length = it.length + 1) }
            if (currentModel.length >= MAX_SECONDS) stopRecording() else ticker.postDelayed(this, 1000)
        }
    }

    override fun initModel() = UploadRecordModel()

    /**
     * Without this merge, the Change objects pushed by change would never reach reduce.
     */
    override fun transformMutation(mutation: Observable<Mutation>): Observable<Mutation> = Observable.merge(mutation, changes)

    /**
     * Every mutation is taken to be a Change, because mutate itself only returns empty streams.
     */
    override fun reduce(model: UploadRecordModel, mutation: Mutation) = (mutation as Change).apply(model)

    override fun mutate(event: ActionSink): Observable<Mutation> {
        // The status is read once, so every branch decides on the state as it was when the event
        // arrived.
        val status = currentModel.status
        when (event) {
            is SetPathAction -> change { it.copy(path = event.path, status = if (event.path.isEmpty()) Init else UploadCompleted) }
            is SetLengthAction -> change { it.copy(length = event.length) }
            is SetDataAction -> change { it.copy(data = event.data ?: "") }
            is TouchEventContext -> when (event.action) {
                // A press while recording or uploading is ignored. With a recording that is not
                // saved yet, or while it plays, the press uploads it. Otherwise, including when a
                // voice is already saved (data is set), the press starts a new recording.
                MotionEvent.ACTION_DOWN -> when {
                    status == Recording || status == Uploading -> Unit
                    // A recording not uploaded yet is uploaded by the same button.
                    currentModel.data.isEmpty() && (status == RecordCompleted || status == Playing) -> upload()
                    else -> startRecording(event.activity)
                }
                // Releasing or cancelling the touch ends the recording, so the recording lasts as
                // long as the button is held.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (status == Recording) stopRecording()
            }
            // Tapping the sound toggles playback.
            ClickPlay -> if (status == Playing) stopPlaying() else play()
            // NoOp serves as the delete action.
            NoOp -> delete()
        }
        return Observable.empty()
    }

    private fun change(apply: (UploadRecordModel) -> UploadRecordModel) = changes.onNext(Change(apply))

    private fun startRecording(activity: Activity) {
        // Without RECORD_AUDIO, only the permission request is shown and nothing is recorded. The
        // user must press again after granting.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        stopPlaying()
        // The setters run in the order MediaRecorder requires: source, format, encoder, file,
        // prepare, start. On any exception the recorder is released, and the return leaves
        // startRecording before the assignment, so recorder and the model stay unchanged.
        recorder = MediaRecorder().apply {
            try {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            } catch (e: Exception) {
                release()
                return
            }
        }
        // Clearing path keeps the earlier sound from playing during recording. Length restarts at
        // 0, and the first tick comes a second later.
        change { it.copy(status = Recording, length = 0, path = "") }
        ticker.postDelayed(tick, 1000)
    }

    /** A recording shorter than a second is dropped. */
    private fun stopRecording() {
        // Removing the pending tick first stops it from adding seconds after the recording ends.
        ticker.removeCallbacks(tick)
        // stop can throw when too little was recorded, so runCatching swallows that and release
        // still runs.
        recorder?.let { runCatching { it.stop() }; it.release() }
        recorder = null
        // A length under 1 (released before the first tick) resets the whole model. Otherwise data
        // is cleared, which marks the recording as not yet uploaded.
        change { if (it.length < 1) UploadRecordModel() else it.copy(status = RecordCompleted, path = file.absolutePath, data = "") }
    }

    private fun play() {
        if (currentModel.path.isEmpty() || currentModel.status == Recording) return
        // Saved so that stopPlaying can return to the earlier stage, such as RecordCompleted or
        // UploadCompleted.
        beforePlaying = currentModel.status
        // The completion callback calls stopPlaying, which restores the saved status.
        PlayerManager.play(currentModel.path) { stopPlaying() }
        change { it.copy(status = Playing) }
    }

    private fun stopPlaying() {
        // The player is released even when not playing, which is why recording, uploading and
        // deleting all call this first.
        PlayerManager.release()
        if (currentModel.status == Playing) change { it.copy(status = beforePlaying) }
    }

    private fun upload() {
        stopPlaying()
        // A snapshot taken before the status changes, so the request sends the recorded path and
        // length.
        val recorded = currentModel
        change { it.copy(status = Uploading, isProcessing = true) }
        // The length goes as seconds in text. On success the model takes the server's url and id,
        // and the voice is posted on RxBus. Errors are ignored, and doFinally then turns Uploading
        // back into RecordCompleted so another press retries.
        disposables.add(UploadVoice(recorded.path, recorded.length.toString()).request(true)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { change { it.copy(status = if (it.status == Uploading) RecordCompleted else it.status, isProcessing = false) } }
                .subscribe({ voice ->
                    change { it.copy(status = UploadCompleted, path = voice.voice_url, data = voice.voice_id) }
                    RxBus.post(VoiceWrapper(voice))
                }, {}))
    }

    /** A saved voice is deleted on the server; a recording not uploaded is just dropped. */
    private fun delete() {
        stopPlaying()
        // data holds the saved voice's id; empty means nothing is saved on the server.
        val id = currentModel.data
        if (id.isEmpty()) {
            reset()
            return
        }
        change { it.copy(isProcessing = true) }
        disposables.add(DeleteVoice(id).request(true).observeOn(AndroidSchedulers.mainThread())
                .doFinally { change { it.copy(isProcessing = false) } }
                .subscribe({
                    // A Voice with every field empty tells listeners the greeting is gone.
                    RxBus.post(VoiceWrapper(Voice().apply { voice_id = ""; voice_url = ""; voice_length = "" }))
                    reset()
                }, {}))
    }

    private fun reset() {
        // The file goes first, then the model returns to its defaults with empty path and data.
        file.delete()
        change { UploadRecordModel() }
    }

    companion object {
        private const val MAX_SECONDS = 30
    }
}
