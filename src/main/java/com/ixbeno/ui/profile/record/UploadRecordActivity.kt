package com.ixbeno.ui.profile.record

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixbeno.R
import com.ixbeno.content.request.DeleteVoice
import com.ixbeno.content.request.UploadVoice
import com.ixbeno.content.response.Voice
import com.ixbeno.dialog.createPositiveNegativeDialog
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.ui.profile.record.UploadRecordStatus.Init
import com.ixbeno.ui.profile.record.UploadRecordStatus.Playing
import com.ixbeno.ui.profile.record.UploadRecordStatus.RecordCompleted
import com.ixbeno.ui.profile.record.UploadRecordStatus.Recording
import com.ixbeno.ui.profile.record.UploadRecordStatus.UploadCompleted
import com.ixbeno.ui.profile.record.UploadRecordStatus.Uploading
import com.ixbeno.utils.VoiceWrapper
import com.torririx.base.dialog.DialogAction
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.withLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.text.DecimalFormat

/**
 * The user's voice greeting: hold the button to record (at most 30 seconds), tap the voice to
 * hear it, tap the button again to upload it, or delete it. The saved voice ("data" id, "data1"
 * url, "data2" length) shows at the start; each change reaches the edit screen as a VoiceWrapper.
 * (This generation's form of the earlier UploadRecordActivity.)
 */
class UploadRecordActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.activity_record_voice

    /** recordPath is the local file or the saved voice's url; progress is the length in seconds. */
    private val model = UploadRecordModel()

    private var voiceId = ""

    /** The stage to go back to when playing ends. */
    private var beforePlaying = Init

    private var recorder: MediaRecorder? = null

    private var player: MediaPlayer? = null

    private val ticker = Handler()

    private val file by lazy { File(cacheDir, "voice_record.m4a") }

    private val tick = object : Runnable {
        override fun run() {
            model.progress += 1
            render()
            if (model.progress >= MAX_SECONDS) stopRecording() else ticker.postDelayed(this, 1000)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        voiceId = intent.getStringExtra("data") ?: ""
        if (voiceId.isNotEmpty()) {
            model.recordPath = intent.getStringExtra("data1") ?: ""
            model.progress = intent.getStringExtra("data2")?.toIntOrNull() ?: 0
            model.status = UploadCompleted
        }
        findViewById<View>(R.id.recordLayout).setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> when {
                    model.status == Recording || model.status == Uploading -> Unit
                    // A recording not uploaded yet is uploaded by the same button.
                    voiceId.isEmpty() && (model.status == RecordCompleted || model.status == Playing) -> upload()
                    else -> startRecording()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (model.status == Recording) stopRecording()
            }
            true
        }
        findViewById<View>(R.id.soundView).setOnClickListener { if (model.status == Playing) stopPlaying() else play() }
        findViewById<View>(R.id.delete).setOnClickListener {
            if (model.recordPath.isNotEmpty()) {
                disposables.add(createPositiveNegativeDialog(R.string.delete, R.string.sure_to_discard__this_recording)
                        .filter { it == DialogAction.Positive }
                        .subscribe { delete() })
            }
        }
        render()
    }

    private fun startRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            return
        }
        stopPlaying()
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
        model.progress = 0
        model.status = Recording
        ticker.postDelayed(tick, 1000)
        render()
    }

    /** A recording shorter than a second is dropped. */
    private fun stopRecording() {
        ticker.removeCallbacks(tick)
        recorder?.let { runCatching { it.stop() }; it.release() }
        recorder = null
        if (model.progress < 1) {
            reset()
        } else {
            model.recordPath = file.absolutePath
            voiceId = ""
            model.status = RecordCompleted
        }
        render()
    }

    private fun play() {
        if (model.recordPath.isEmpty() || model.status == Recording) return
        beforePlaying = model.status
        player = MediaPlayer().apply {
            setOnCompletionListener { stopPlaying() }
            setOnPreparedListener { it.start() }
            setDataSource(model.recordPath)
            prepareAsync()
        }
        model.status = Playing
        render()
    }

    private fun stopPlaying() {
        player?.release()
        player = null
        if (model.status == Playing) {
            model.status = beforePlaying
            render()
        }
    }

    private fun upload() {
        stopPlaying()
        model.status = Uploading
        disposables.add(UploadVoice(model.recordPath, model.progress.toString()).request(true)
                .observeOn(AndroidSchedulers.mainThread()).withLoading()
                .subscribe({ voice ->
                    voiceId = voice.voice_id
                    model.recordPath = voice.voice_url
                    model.status = UploadCompleted
                    EventBus.post(VoiceWrapper(voice))
                    render()
                }, {}, {
                    if (model.status == Uploading) model.status = RecordCompleted
                    render()
                }))
    }

    /** A saved voice is deleted on the server; a recording not uploaded is just dropped. */
    private fun delete() {
        stopPlaying()
        if (voiceId.isEmpty()) {
            reset()
            render()
            return
        }
        disposables.add(DeleteVoice(voiceId).request(true).observeOn(AndroidSchedulers.mainThread()).withLoading().subscribe {
            EventBus.post(VoiceWrapper(Voice().apply { voice_id = ""; voice_url = ""; voice_length = "" }))
            reset()
            render()
        })
    }

    private fun reset() {
        file.delete()
        voiceId = ""
        model.recordPath = ""
        model.progress = 0
        model.status = Init
    }

    private fun render() {
        val status = model.status
        val hasVoice = model.recordPath.isNotEmpty() && status != Recording
        findViewById<View>(R.id.voiceText).visibility = if (status == Init) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.voiceLayout).visibility = if (status == Init) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.delete).visibility = if (hasVoice) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.length).visibility = if (status == Recording) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.soundView).setImageResource(if (status == Playing) R.mipmap.voice_playing_circle else R.mipmap.voice_play_circle)
        findViewById<TextView>(R.id.recordLengthText).text = "${model.progress}\""
        findViewById<TextView>(R.id.length).text = "0:${DecimalFormat("00").format(MAX_SECONDS - model.progress)}"
        // A recording waiting for upload turns the button into the upload button.
        val toUpload = status == RecordCompleted || status == Playing && voiceId.isEmpty() || status == Uploading
        findViewById<View>(R.id.recordLayout).setBackgroundResource(if (status == Recording || toUpload) R.mipmap.btn_recording_press else R.mipmap.btn_recording_normal)
        findViewById<ImageView>(R.id.mic).setImageResource(when {
            toUpload -> R.mipmap.ic_recording_upload
            status == Recording -> R.mipmap.ic_recording_voice_press
            else -> R.mipmap.ic_recording_voice_normal
        })
        with(findViewById<TextView>(R.id.recordText)) {
            setText(if (toUpload) R.string.upload else R.string.hold_to_record)
            setTextColor(DimenUtil.getColor(if (status == Recording || toUpload) R.color.c6 else R.color.c85))
        }
    }

    /** Leaving with a recording not uploaded asks first. */
    override fun onBackPressed() {
        if (voiceId.isEmpty() && (model.status == RecordCompleted || model.status == Playing)) {
            disposables.add(createPositiveNegativeDialog(R.string.delete__, R.string.sure_to_discard_this_recording)
                    .filter { it == DialogAction.Positive }
                    .subscribe { super.onBackPressed() })
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        ticker.removeCallbacks(tick)
        recorder?.release()
        player?.release()
        super.onDestroy()
    }

    companion object {
        private const val MAX_SECONDS = 30
    }
}
