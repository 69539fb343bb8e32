/*
 * Drives the audio recording screen: touches, delete clicks and play clicks are turned into
 * actions sent to viewModel.actions, and the model stream is split into status, length and
 * processing projections that update the views. Each projection passes through
 * distinctUntilChanged, so views change only when that field changes. Status rendering runs
 * through two chains, chosen by whether currentModel.path contains "http". After the listeners are
 * attached, intent extras seed the model with a path, a length and data. finish() asks for
 * confirmation while an unsent recording exists, and onDestroy clears the view model's
 * subscriptions and releases the player.
 */
package com.prilevio.app.activities.kotlin.profile.record

import android.os.Bundle
import android.view.View
import com.belnovia.addTo
import com.belnovia.bindTo
import com.torririx.base.dialog.DialogAction
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.touches
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.profile.record.UploadRecordStatus.*
import com.prilevio.app.dialogs.kotlin.dialogPN
import com.prilevio.app.utils.kotlin.NoOp
import com.prilevio.app.utils.kotlin.PlayerManager
import com.prilevio.app.utils.kotlin.SetDataAction
import com.prilevio.app.utils.kotlin.SetLengthAction
import com.prilevio.app.utils.kotlin.SetPathAction
import com.prilevio.app.utils.kotlin.TouchEventContext
import com.prilevio.app.utils.kotlin.ex.justRx
import com.prilevio.app.utils.kotlin.ex.resColor
import com.prilevio.app.utils.kotlin.ex.resString
import kotlinx.android.synthetic.main.activity_upload_record.*
import java.text.DecimalFormat

class UploadRecordActivity : BaseActivity<UploadRecordViewModel, UploadRecordModel>() {

    /**
     * Built together with the activity; its model stream and actions input are what every listener
     * in initListeners reads from and writes to.
     */
    override val viewModel: UploadRecordViewModel = UploadRecordViewModel()

    override val layoutId: Int
        get() = R.layout.activity_upload_record

    /**
     * Only sets the toolbar title and back icon; all stream wiring happens in initListeners.
     */
    override fun initialize(savedInstanceState: Bundle?) {
        supportActionBar?.title = resString(R.string.recording)
        toolbar.setNavigationIcon(R.mipmap.btn_back)
    }

    override fun initListeners() {
        // Raw action codes repeat on every ACTION_MOVE, so distinctUntilChanged collapses runs:
        // DOWN, MOVE, MOVE, UP reaches the view model as DOWN, MOVE, UP. Each surviving action is
        // wrapped together with this activity in a TouchEventContext.
        recordLayout
                .touches()
                .map(MotionEventActionMapper)
                .distinctUntilChanged()
                .map { TouchEventContext(it, this) }
                .bindTo(viewModel.actions)
                .addTo(disposables)

        delete
                .clicks()
                .flatMap {
                    // With no recorded path there is nothing to discard, so NoOp is emitted at
                    // once without asking.
                    if (viewModel.currentModel.path.isEmpty()) {
                        NoOp.justRx()
                    } else {
                        // Otherwise only a Positive answer continues and is mapped to NoOp; any
                        // other answer emits nothing, so both branches hand the view model the
                        // same NoOp signal.
                        dialogPN(R.string.delete, R.string.sure_to_discard__this_recording)
                                .filter(PositiveActionFilter)
                                .map(DialogActionToUnit)
                    }
                }
                .bindTo(viewModel.actions)
                .addTo(disposables)

        // Each tap on the sound view becomes a ClickPlay action.
        soundView
                .clicks()
                .map(ClickPlayMapper)
                .bindTo(viewModel.actions)
                .addTo(disposables)

        // Path is a URL
        viewModel
                .model
                .map(RecordStatusMapper)
                .distinctUntilChanged()
                .filter { viewModel.currentModel.path.contains("http") }
                .subscribe {
                    // distinctUntilChanged runs before the filter, so this chain re-renders only
                    // when the status changes; the path check reads currentModel at that moment,
                    // not the emitted value. For a URL path every status gets the same
                    // finished-recording look with delete shown, and only the play indicator
                    // differs.
                    voiceText.visibility = View.INVISIBLE
                    voiceLayout.visibility = View.VISIBLE
                    recordLengthText.visibility = View.VISIBLE
                    delete.visibility = View.VISIBLE
                    length.visibility = View.INVISIBLE
                    soundView.showStopped()
                    recordLayout.setBackgroundResource(R.mipmap.btn_recording_normal)
                    mic.setImageResource(R.mipmap.ic_recording_voice_normal)
                    recordLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                    soundCircleView.stop()
                    recordText.text = resString(R.string.hold_to_record)
                    recordText.setTextColor(resColor(R.color.c85))
                    // showStopped was already called above, so this branch only switches the
                    // indicator to playing for Playing.
                    if (it == Playing) {
                        soundView.showPlaying()
                    } else {
                        soundView.showStopped()
                    }
                }
                .addTo(disposables)

        // Path is not a URL
        viewModel
                .model
                .map(RecordStatusSelector)
                .distinctUntilChanged()
                .filter { !viewModel.currentModel.path.contains("http") }
                .subscribe {
                    // Each branch sets every affected view, so the result does not depend on the
                    // previous status; a status with no branch here leaves the views unchanged.
                    when (it) {
                        // Idle prompt: no player, no delete button, normal-size button with the
                        // hold-to-record text.
                        Init -> {
                            voiceText.visibility = View.VISIBLE
                            voiceLayout.visibility = View.INVISIBLE
                            recordLengthText.visibility = View.GONE
                            delete.visibility = View.INVISIBLE
                            length.visibility = View.INVISIBLE
                            soundView.showStopped()
                            recordLayout.setBackgroundResource(R.mipmap.btn_recording_normal)
                            mic.setImageResource(R.mipmap.ic_recording_voice_normal)
                            recordLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                            soundCircleView.stop()
                            recordText.text = resString(R.string.hold_to_record)
                            recordText.setTextColor(resColor(R.color.c85))
                        }

                        // The button is enlarged to 1.1x and shown pressed, the circle animation
                        // runs, and the remaining-time countdown replaces the recorded length.
                        Recording -> {
                            voiceText.visibility = View.INVISIBLE
                            voiceLayout.visibility = View.VISIBLE
                            recordLengthText.visibility = View.GONE
                            delete.visibility = View.INVISIBLE
                            length.visibility = View.VISIBLE
                            soundView.showPlaying()
                            recordLayout.setBackgroundResource(R.mipmap.btn_recording_press)
                            recordLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start()
                            soundCircleView.start()
                            mic.setImageResource(R.mipmap.ic_recording_voice_press)
                            recordText.text = resString(R.string.hold_to_record)
                            recordText.setTextColor(resColor(R.color.c6))
                        }

                        // A finished but unsent recording: upload icon and text on the pressed
                        // button, with length, player and delete visible and playback stopped.
                        RecordCompleted -> {
                            voiceText.visibility = View.INVISIBLE
                            voiceLayout.visibility = View.VISIBLE
                            recordLengthText.visibility = View.VISIBLE
                            delete.visibility = View.VISIBLE
                            length.visibility = View.INVISIBLE
                            soundView.showStopped()
                            recordLayout.setBackgroundResource(R.mipmap.btn_recording_press)
                            recordLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                            soundCircleView.stop()
                            mic.setImageResource(R.mipmap.ic_recording_upload)
                            recordText.text = resString(R.string.upload)
                            recordText.setTextColor(resColor(R.color.c6))
                        }

                        // Same as RecordCompleted except that the sound view shows playing.
                        Playing -> {
                            voiceText.visibility = View.INVISIBLE
                            voiceLayout.visibility = View.VISIBLE
                            recordLengthText.visibility = View.VISIBLE
                            delete.visibility = View.VISIBLE
                            length.visibility = View.INVISIBLE
                            soundView.showPlaying()
                            recordLayout.setBackgroundResource(R.mipmap.btn_recording_press)
                            mic.setImageResource(R.mipmap.ic_recording_upload)
                            recordLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                            soundCircleView.stop()
                            recordText.text = resString(R.string.upload)
                            recordText.setTextColor(resColor(R.color.c6))
                        }

                        // The button returns to the hold-to-record look while length, player and
                        // delete stay visible.
                        UploadCompleted -> {
                            voiceText.visibility = View.INVISIBLE
                            voiceLayout.visibility = View.VISIBLE
                            recordLengthText.visibility = View.VISIBLE
                            delete.visibility = View.VISIBLE
                            length.visibility = View.INVISIBLE
                            soundView.showStopped()
                            recordLayout.setBackgroundResource(R.mipmap.btn_recording_normal)
                            mic.setImageResource(R.mipmap.ic_recording_voice_normal)
                            recordLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                            soundCircleView.stop()
                            recordText.text = resString(R.string.hold_to_record)
                            recordText.setTextColor(resColor(R.color.c85))
                        }
                    }
                }.addTo(disposables)

        viewModel.model
                .map(RecordLengthMapper)
                .distinctUntilChanged()
                .subscribe {
                    // Recorded seconds are shown with a trailing double quote, for example 12
                    // becomes 12".
                    recordLengthText.text = "$it\""
                    // DecimalFormat("00") pads to two digits, and the countdown assumes a
                    // 30-second limit: length 25 gives 30 - 25 = 5, shown as 0:05, and length 0
                    // gives 0:30.
                    val df = DecimalFormat("00")
                    // Remaining seconds
                    length.text = "0:${df.format(30 - it)}"
                }.addTo(disposables)

        viewModel.model
                .map(ProcessingFlagMapper)
                .distinctUntilChanged()
                .subscribe {
                    // Because of distinctUntilChanged, show and dismiss run once per change of the
                    // flag, not on every model emission.
                    if (it) {
                        loadingDialog.show()
                    } else {
                        loadingDialog.dismiss()
                    }
                }.addTo(disposables)

        // Without a "data" extra nothing is seeded and the screen starts from the view model's own
        // initial model; the listeners above are already attached when these actions are sent.
        val data = intent.getStringExtra("data") ?: return
        val time = intent.getStringExtra("data2")
        viewModel.actions.onNext(SetPathAction(data))
        // A non-numeric "data2" such as "abc" falls back to 0 through toIntOrNull, while "12"
        // gives 12.
        viewModel.actions.onNext(SetLengthAction(time.toIntOrNull() ?: 0))
        viewModel.actions.onNext(SetDataAction(intent.getStringExtra("data1")))
    }

    override fun finish() {
        // && binds tighter than ||, so the screen closes at once while uploading, or when the
        // status is neither Playing nor RecordCompleted; for example, not uploading with
        // RecordCompleted leads to the dialog. !== compares enum constants by identity, which
        // matches != for them.
        if (viewModel.isUploading || viewModel.currentModel.status !== Playing
                && viewModel.currentModel.status !== RecordCompleted) {
            super.finish()
        } else {
            // The screen closes only on Positive, and any other answer keeps it open; the
            // subscription is tracked in disposables.
            dialogPN(R.string.delete__, R.string.sure_to_discard_this_recording)
                    .subscribe {
                        if (it == DialogAction.Positive) {
                            super.finish()
                        }
                    }.addTo(disposables)
        }
    }

    /**
     * super.onDestroy runs first, then the view model's subscriptions are cleared and
     * PlayerManager is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.disposables.clear()
        PlayerManager.release()
    }
}
