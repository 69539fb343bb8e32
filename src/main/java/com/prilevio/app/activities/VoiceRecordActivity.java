/*
 * Records, plays back, uploads and deletes a short voice clip with a press-and-hold button, driven
 * by the integer recordState. A touch on the hold button starts the shared VoiceRecorder. Dragging
 * off the button arms a cancel, and releasing either cancels or finishes. The handler ticks a
 * countdown that ends a recording by itself and redraws the playback ring. A finished take can be
 * played with VoicePlayer, whose completion callback returns to the matching state, or uploaded.
 * After upload the file moves to a cache path and the server id is kept in voiceId for a later
 * delete. Upload and delete are announced through local broadcasts, and the recorder's file path
 * and duration are shared by recording, playback, upload and delete.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.DeleteVoice;
import com.prilevio.app.model.UploadModel;
import com.prilevio.app.model.Voice;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.VoicePlayer;
import com.prilevio.app.utils.VoiceRecorder;
import com.prilevio.app.views.VoicePlayerProgressBar;
import com.ixbeno.R;

import java.io.File;

import kotlin.Unit;

/**
 * Implements OnCompletionListener so VoicePlayer hands control back here when a clip ends; see
 * onCompletion.
 */
public class VoiceRecordActivity extends BaseActivity implements OnCompletionListener {
    private TextView contentText;
    private ImageView circleImage;
    private TextView holdButton;
    private TextView recordTimeText;
    private View uploadLayout;
    private VoicePlayerProgressBar playingProgress;
    private TextView deleteText;
    private TextView uploadText;
    private ProgressBar uploadProgress;
    /**
     * Delay in milliseconds between playback progress ticks: the clip duration divided by 420, so
     * a full clip takes about 420 ticks, e.g. 21000 ms gives 50 ms.
     */
    private int playProgressInterval;

    // 1 idle, 2 recording, 3 recorded, 4 playing the recording, 5 uploaded, 6 playing the uploaded voice
    private int recordState;
    /**
     * Seconds left to show in the recording countdown; restarted at 30 for each take and
     * decremented by handler message 1.
     */
    private int countdownSeconds;
    /**
     * True while a recording finger has been dragged off the hold button; decides whether
     * ACTION_UP cancels or finishes.
     */
    private boolean cancelArmed;
    /**
     * Set while an upload request is in flight; the touch listener ignores the hold button
     * meanwhile, so no new take replaces the file being sent.
     */
    private boolean uploading;
    /**
     * Server id of the uploaded clip; null or empty means nothing is uploaded, which onCompletion
     * uses to pick the state to return to.
     */
    private String voiceId;

    private VoicePlayer voicePlayer;

    private ImageView waveImage;
    /**
     * Loaded once in onCreate before the first showIdleView call, which starts or stops it.
     */
    private AnimationDrawable waveAnimation;

    private void initViews() {
        contentText = (TextView) findViewById(R.id.ac_voice_record_content);
        circleImage = (ImageView) findViewById(R.id.ac_voice_record_image);
        holdButton = (TextView) findViewById(R.id.ac_voice_record_hold);
        recordTimeText = (TextView) findViewById(R.id.ac_voice_record_record_time);
        uploadLayout = findViewById(R.id.ac_voice_record_upload_layout);
        playingProgress = (VoicePlayerProgressBar) findViewById(R.id.ac_voice_record_playing_progress);
        deleteText = (TextView) findViewById(R.id.ac_voice_record_delete);
        uploadText = (TextView) findViewById(R.id.ac_voice_record_upload_text);
        uploadProgress = (ProgressBar) findViewById(R.id.ac_voice_record_upload_progress);
        waveImage = (ImageView) findViewById(R.id.ac_voice_record_wave);
    }

    /**
     * Resets prompt, circle and button text to the recording layout; true runs the wave animation
     * during a take, false stops it and shows the static wave image.
     */
    private void showIdleView(boolean animation) {
        contentText.setText(R.string.sudy_premium_only);
        circleImage.setImageResource(R.mipmap.voice_record_circle);
        holdButton.setText(R.string.hold_to_record);

        if (!animation) {
            waveAnimation.stop();
            waveImage.setImageResource(R.mipmap.record_wave);
        } else {
            waveImage.setImageDrawable(waveAnimation);
            waveAnimation.start();
        }

        // 参与显示隐藏的控件
        contentText.setVisibility(View.VISIBLE);
        waveImage.setVisibility(View.VISIBLE);
        recordTimeText.setVisibility(View.VISIBLE);
        uploadLayout.setVisibility(View.GONE);
        playingProgress.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
    }

    private void setupTouchListener() {
        holdButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while uploading leaves the touch unhandled, so recording cannot
                // start mid-upload.
                if (uploading) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new take may start from idle, after a previous take or after an
                        // upload, but not during playback (4 or 6) or while already recording.
                        if (recordState == 1 || recordState == 3 || recordState == 5) {
                            startRecording();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recordState == 2) {
                            // A release after dragging off the button is treated as a cancel.
                            if (cancelArmed) {
                                pauseRecording();
                            } else {
                                finishRecording();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recordState == 2) {
                            float x = event.getX();
                            float y = event.getY();
                            // The finger counts as outside when it leaves to the left, right or
                            // above; dragging below the button does not arm a cancel.
                            boolean shouldCancel = x < 0 || x > holdButton.getWidth() || y < 0;
                            // Views switch only when the finger crosses between inside and
                            // outside, so repeated move events do not redraw the cancel view.
                            if (!cancelArmed && shouldCancel) {
                                showCancelView();
                                cancelArmed = true;
                            } else if (cancelArmed && !shouldCancel) {
                                // Dragging back onto the button disarms the cancel and restores
                                // the recording view with the wave running.
                                showIdleView(true);
                                cancelArmed = false;
                            }
                        }
                        break;
                }

                // Consuming the events keeps the DOWN, MOVE and UP sequence coming to this
                // listener.
                return true;
            }
        });
    }

    private void showCountdown(int seconds) {
        recordTimeText.setText(String.format(getString(R.string._0_seconds), AppUtils.NUMBER_FORMAT.format(seconds)));
    }

    private void startRecording() {
        // If the recorder fails to start, the state and views stay as they were.
        if (VoiceRecorder.getInstance().start(this)) {
            recordState = 2;
            showIdleView(true);
            holdButton.setBackgroundResource(R.mipmap.btn_voice_record_press);
            // Message 1 shows 30 at once and then ticks each second; see the handler for when it
            // ends the take.
            countdownSeconds = 30;
            handler.sendEmptyMessage(1);
        }
    }

    private void pauseRecording() {
        // Only a recorder with no file path is discarded here; if a path is already set, the take
        // is finished as usual.
        if (TextUtils.isEmpty(VoiceRecorder.getInstance().getFilePath())) {
            recordState = 1;
            VoiceRecorder.getInstance().cancel();
            showIdleView(false);
            holdButton.setBackgroundResource(R.mipmap.btn_voice_record_normal);
            handler.removeMessages(1);
            // Resets the label to the full 30 seconds for the next attempt.
            showCountdown(30);
        } else {
            finishRecording();
        }
    }

    private void finishRecording() {
        holdButton.setBackgroundResource(R.mipmap.btn_voice_record_normal);
        waveAnimation.stop();
        // stop() reports whether the take is long enough; shorter takes fall back to idle with a
        // toast.
        boolean longEnough = VoiceRecorder.getInstance().stop();
        // Playback and both handler timers are stopped too, because this method also ends playback
        // in state 4 and on completion of a clip that was not uploaded.
        voicePlayer.stop();
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (longEnough) {
            recordState = 3;
            showRecordedView();
            // Duration is in milliseconds and integer-divided, so 12345 ms shows as 12 seconds.
            recordTimeText.setText(String.format(getString(R.string.seconds_), VoiceRecorder.getInstance().getDuration() / 1000));
        } else {
            recordState = 1;
            showIdleView(false);
            showToast(R.string.record_is_too_short);
        }
    }

    private void playRecording() {
        if (recordState == 3) {
            voicePlayer.play(VoiceRecorder.getInstance().getFilePath());
            showPlayingView();
            recordState = 4;
            // Duration in ms divided by 420 gives the delay for message 2, e.g. 8400 ms gives 20
            // ms between ring updates.
            playProgressInterval = (int) (VoiceRecorder.getInstance().getDuration() / 420L);
            handler.sendEmptyMessageDelayed(2, playProgressInterval);
        }
    }

    private void showCancelView() {
        contentText.setText(R.string.slip_up_to_cancel);
        circleImage.setImageResource(R.mipmap.voice_delete_circle);
        holdButton.setText(R.string.release_to_end);

        recordTimeText.setVisibility(View.GONE);
        waveImage.setVisibility(View.GONE);
        waveAnimation.stop();

        contentText.setVisibility(View.VISIBLE);
        uploadLayout.setVisibility(View.GONE);
        playingProgress.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
    }

    private void showRecordedView() {
        circleImage.setImageResource(R.mipmap.voice_play_circle);
        holdButton.setText(R.string.hold_to_record);

        recordTimeText.setVisibility(View.VISIBLE);
        uploadLayout.setVisibility(View.VISIBLE);
        waveImage.setVisibility(View.GONE);

        uploadText.setVisibility(View.VISIBLE);
        uploadProgress.setVisibility(View.GONE);

        contentText.setVisibility(View.GONE);
        playingProgress.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
    }

    private void showPlayingView() {
        circleImage.setImageResource(R.mipmap.voice_playing_circle);
        holdButton.setText(R.string.hold_to_record);

        playingProgress.setVisibility(View.VISIBLE);
        uploadLayout.setVisibility(View.VISIBLE);
        recordTimeText.setVisibility(View.GONE);
        waveImage.setVisibility(View.GONE);

        contentText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);

        // Restarts the ring from zero; message 2 then advances it.
        playingProgress.setDegree(0);
    }

    /**
     * Layout for an uploaded clip that is not playing: duration label and delete action, no upload
     * button.
     */
    private void showPlayReadyView() {
        circleImage.setImageResource(R.mipmap.voice_play_circle);
        holdButton.setText(R.string.hold_to_record);

        recordTimeText.setVisibility(View.VISIBLE);
        uploadLayout.setVisibility(View.GONE);
        playingProgress.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        waveImage.setVisibility(View.GONE);

        deleteText.setVisibility(View.VISIBLE);
    }

    /**
     * Playback view for an uploaded clip, with the delete action in place of the upload button.
     */
    private void showPlayingWithDeleteView() {
        circleImage.setImageResource(R.mipmap.voice_playing_circle);
        holdButton.setText(R.string.hold_to_record);

        playingProgress.setVisibility(View.VISIBLE);
        uploadLayout.setVisibility(View.GONE);
        recordTimeText.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);

        deleteText.setVisibility(View.VISIBLE);

        playingProgress.setDegree(0);
    }

    private void deleteVoice() {
        Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        voicePlayer.stop(); // in case that it is playing

        ApiClient.request(new DeleteVoice(getCurrentUser().user_id, voiceId), new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                if (KeyboardUtils.isSuccess(json)) {
                    // point the recorder at the cache file and delete it
                    VoiceRecorder.getInstance().setFilePath(AppUtils.getCacheFile(VoiceRecorder.getInstance().getFilePath()).getAbsolutePath());
                    new File(VoiceRecorder.getInstance().getFilePath()).delete();

                    // Returns to a fresh idle screen; clearing voiceId makes onCompletion treat
                    // any later clip as not uploaded.
                    showCountdown(30);
                    recordState = 1;
                    showIdleView(false);
                    voiceId = "";
                    // Sent only after the server confirms, so receivers elsewhere in the app learn
                    // of the removal.
                    LocalBroadcastManager.getInstance(VoiceRecordActivity.this).sendBroadcast(new Intent("ACTION_DELETE_VOICE"));
                } else {
                    showToast(R.string.delete_failed);
                }
                // The loading dialog is dismissed on both branches of a server reply as well as on
                // network failure.
                dialog.dismiss();
            }

            @Override
            public void onFailure(String type, String content) {
                showToast(R.string.oops_no_internect);
                dialog.dismiss();
            }
        });
    }

    private void uploadVoice() {
        uploadProgress.setVisibility(View.VISIBLE);
        uploadText.setVisibility(View.GONE);

        UploadModel uploadModel = new UploadModel("upload_voice");
        // Length is sent in whole seconds as a string, e.g. 12345 ms becomes "12".
        uploadModel.voice_length = VoiceRecorder.getInstance().getDuration() / 1000 + "";
        // Set before the request so the hold button stays locked until one of the callbacks clears
        // it.
        uploading = true;
        ApiClient.upload(new File[] {new File(VoiceRecorder.getInstance().getFilePath())}, uploadModel, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                showPlayReadyView();
                // The response data is parsed into a Voice whose voice_id and voice_url drive the
                // rest of this callback.
                Voice voice = JSONObject.parseObject(KeyboardUtils.dataOf(json), Voice.class);
                voiceId = voice.voice_id;
                // rename the record file to cache file
                File oldFile = new File(VoiceRecorder.getInstance().getFilePath());
                File newFile = AppUtils.getCacheFile(voice.voice_url);
                // Moves the take to the cache name for its URL; the path update below makes later
                // playback and delete use that file.
                oldFile.renameTo(newFile);
                VoiceRecorder.getInstance().setFilePath(newFile.getAbsolutePath()); // update voice file path
                recordState = 5;
                Intent intent = new Intent("ACTION_UPLOAD_VOICE");
                // The parsed Voice travels in the "data" extra to receivers of the upload
                // broadcast.
                intent.putExtra("data", voice);
                LocalBroadcastManager.getInstance(VoiceRecordActivity.this).sendBroadcast(intent);
                uploading = false;
            }

            @Override
            public void onFailure(String type, String content) {
                showToast(R.string.upload_failed);
                // The upload button comes back and recordState is left unchanged, so the user can
                // retry.
                uploadProgress.setVisibility(View.GONE);
                uploadText.setVisibility(View.VISIBLE);
                uploading = false;
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // States 1, 5 and 6 hold nothing unsaved, so back leaves at once; while recording, or with
        // a take not yet uploaded, the user must confirm the discard.
        if (recordState == 1
                || recordState == 5 || recordState == 6) {
            super.onBackPressed();
        } else {
            new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR()).title(R.string.discard, null).message(R.string.sure_to_discard_this_recording, null, null)
                    .negativeButton(R.string.cancel, null, null)
                    .positiveButton(R.string.ok, null, dialog -> {
                            finish();
                            return Unit.INSTANCE;
                    }).show();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.ac_voice_record_image:
                // The circle toggles playback: 3 starts the local take, 4 stops it, 5 plays the
                // uploaded clip and 6 stops it.
                if (recordState == 3) {
                    playRecording();
                } else if (recordState == 4) {
                    // to stop play the voice
                    finishRecording();
                } else if (recordState == 5) {
                    // Same tick math as playRecording, but state 6 tells completion and back press
                    // that the clip is uploaded.
                    recordState = 6;
                    voicePlayer.play(VoiceRecorder.getInstance().getFilePath());
                    showPlayingWithDeleteView();
                    playProgressInterval = (int) (VoiceRecorder.getInstance().getDuration() / 420L);
                    handler.sendEmptyMessageDelayed(2, playProgressInterval);
                } else if (recordState == 6) {
                    voicePlayer.stop();
                    recordState = 5;
                    showPlayReadyView();
                }
                break;
            case R.id.ac_voice_record_upload_layout:
                // A visible upload spinner means a request is already running, so a second tap
                // does nothing.
                if (!uploadProgress.isShown()) {
                    uploadVoice();
                }
                break;
            case R.id.ac_voice_record_delete:
                // Deletion runs only after the user confirms in the dialog.
                new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR()).message(R.string.sure_to_delete, null, null).negativeButton(R.string.cancel, null, null)
                        .positiveButton(R.string.delete, null, dialog -> {
                                deleteVoice();
                                return Unit.INSTANCE;
                        }).show();
                break;
        }
    }

    /**
     * Created on the main thread during construction, so messages run on the UI thread and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // recording countdown
                    showCountdown(countdownSeconds);
                    // The value is shown before decrementing: the label runs from 30 down to 1,
                    // and after the tick that shows 1 the count reaches 0 and the take ends, about
                    // 29 seconds after it started.
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        finishRecording();
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2: // playback progress
                    // Fraction of the clip played, e.g. 5000 of 20000 ms gives 0.25 and a 90
                    // degree ring; ticks continue while it is at most 1.
                    float volume = voicePlayer.getCurrentPosition() / (float) VoiceRecorder.getInstance().getDuration();
                    playingProgress.setDegree(360 * volume);
                    if (volume <= 1) {
                        handler.sendEmptyMessageDelayed(2, playProgressInterval);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With no server id the clip is a local take and finishRecording handles it; otherwise the
        // screen returns to the uploaded ready view.
        if (TextUtils.isEmpty(voiceId)) {
            finishRecording();
        } else {
            recordState = 5;
            showPlayReadyView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_voice_record);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.recording);
        initViews();
        setupTouchListener();
        recordState = 1;
        showCountdown(30);
        circleImage.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);

        voicePlayer = new VoicePlayer();
        voicePlayer.setOnCompletionListener(this);

        // A VOICE_ID extra opens the screen on an existing upload instead of a blank recorder.
        voiceId = getIntent().getStringExtra("VOICE_ID");
        // Must be loaded before showIdleView or any recording, since both use it.
        waveAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.voice_record_anim);
        uploading = false;
        if (!TextUtils.isEmpty(voiceId)) {
            // Length arrives in seconds, defaulting to 1, and is stored in ms like recorded takes,
            // e.g. 7 becomes 7000.
            int seconds = getIntent().getIntExtra("VOICE_LENGTH", 1);
            VoiceRecorder.getInstance().setFilePath(getIntent().getStringExtra("VOICE_URL"));
            VoiceRecorder.getInstance().setDuration(seconds * 1000);
            showCountdown(seconds);
            showPlayReadyView();
            recordState = 5;
        } else {
            showIdleView(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        // Clears pending countdown and progress ticks so none run after the views are gone.
        handler.removeCallbacksAndMessages(null);
        if (recordState == 2) {
            // The recorder is a shared instance, so an unfinished take is cancelled here rather
            // than left running.
            VoiceRecorder.getInstance().cancel();
        }
    }
}
