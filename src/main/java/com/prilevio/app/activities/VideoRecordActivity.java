/*
 * Shows a square camera preview through RecorderController and starts or stops recording with a
 * single button. The recorder is created on the first resume, pointed at a new folder named by the
 * current time under the app storage path, and tied to the SurfaceView's holder. Later resumes
 * only restart its preview. onPause stops recording and releases the recorder but keeps the
 * reference. onSurfaceReady is the only listener callback with a body, and it resizes the surface.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.prilevio.app.SudyApplication;
import com.prilevio.app.model.ScreenMetrics;
import com.prilevio.app.utils.media.MediaStorage;
import com.prilevio.app.utils.media.RecorderController;
import com.prilevio.app.utils.media.VideoRecorder;
import com.prilevio.app.utils.media.model.MediaObject;
import com.prilevio.app.utils.media.util.FileUtils;
import com.ixbeno.R;

import java.io.File;

public class VideoRecordActivity extends BaseActivity implements VideoRecorder.RecorderListener, VideoRecorder.PreviewListener, VideoRecorder.ErrorListener {
    /**
     * Tracks the button's toggle state, which stopRecording resets.
     */
    private boolean isRecording;
    private MediaObject mediaObject;
    private VideoRecorder recorder;
    private volatile boolean stopped = false;
    private SurfaceView surfaceView;

    /** Makes the preview a square of the screen width. */
    private void sizeSurfaceToScreen() {
        ScreenMetrics metrics = SudyApplication.getScreenMetrics(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.surfaceView.getLayoutParams();
        // Both dimensions use metrics.getSize(), so the surface is square.
        params.height = metrics.getSize();
        params.width = metrics.getSize();
        this.surfaceView.setLayoutParams(params);
    }

    private void initRecorder() {
        this.recorder = new RecorderController();
        this.recorder.setPreviewListener((VideoRecorder.PreviewListener) this);
        this.recorder.setRecorderListener((VideoRecorder.RecorderListener) this);
        this.recorder.setErrorListener((VideoRecorder.ErrorListener) this);
        // The root path is set on MediaStorage before being read back, so the existence check and
        // media path below use the app storage location.
        MediaStorage.setRootPath(SudyApplication.getStoragePath());
        File rootPath = new File(MediaStorage.getRootPath());
        // mkdirs also creates any missing parent folders.
        if (!FileUtils.exists(rootPath)) {
            rootPath.mkdirs();
        }
        // The millisecond timestamp names both the media object and its folder under the root
        // path, so each recorder gets a new folder.
        String temptDir = String.valueOf(System.currentTimeMillis());
        this.mediaObject = this.recorder.createMediaObject(temptDir, MediaStorage.getRootPath() + temptDir);
        // The holder is set before startPreview, so the preview has a surface to draw on.
        this.recorder.setSurfaceHolder(this.surfaceView.getHolder());
        this.recorder.startPreview();
    }

    private void stopRecording() {
        if (this.recorder != null) {
            this.recorder.stopRecording();
        }
        // The flag is cleared even when no recorder exists, so the next click tries to start
        // recording.
        this.isRecording = false;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(int duration, int recordTime) {
    }

    @Override
    public void onError(int libraryMessage, String systemMessage) {
    }

    @Override
    public void onRecordStopped() {
    }

    @Override
    public void onRecordingDone() {
    }

    @Override
    public void onSurfaceReady() {
        // Sizing waits until the recorder reports the surface is ready.
        sizeSurfaceToScreen();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_video_record_record:
                if (this.isRecording) {
                    stopRecording();
                    return;
                } else {
                    // This assumes onResume has already created the recorder; a click before that
                    // throws NullPointerException.
                    this.recorder.startRecording();
                    this.isRecording = true;
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac_video_record);
        this.surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        findViewById(R.id.ac_video_record_record).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any recording in progress is stopped before the recorder is released.
        stopRecording();
        if (!this.stopped && this.recorder != null) {
            this.recorder.release();
        }
        this.stopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.recorder == null) {
            initRecorder();
        } else {
            // After a pause the same recorder object, which was released in onPause, is asked to
            // start its preview again.
            this.recorder.startPreview();
        }
    }
}
