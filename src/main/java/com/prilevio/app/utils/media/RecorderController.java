/*
 * Drives the camera-to-file path. setSurfaceHolder registers this object as the surface's
 * callback. startPreview opens the camera lazily and shows it on that surface. startRecording
 * hands the unlocked camera to a MediaRecorder that writes into the media object's video file, and
 * stopRecording ends the recording and reports to the recorder listener. The camera, recorder and
 * surface are shared fields, so startRecording does nothing until startPreview has opened the
 * camera and createMediaObject has run; release frees the recorder before the camera.
 */
package com.prilevio.app.utils.media;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.prilevio.app.utils.media.model.MediaObject;

import java.io.File;

/**
 * The device's back camera on a surface; a recording goes, with the microphone, into the media
 * object's folder. Failures reach the error listener with the system's text.
 */
public class RecorderController implements VideoRecorder, SurfaceHolder.Callback {
    private RecorderListener recorderListener;
    private PreviewListener previewListener;
    private ErrorListener errorListener;
    private MediaObject mediaObject;
    private SurfaceHolder holder;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Wall-clock millis at which the recorder started; stopRecording subtracts it to get the
     * recorded length.
     */
    private long startTime;

    @Override
    public void setRecorderListener(RecorderListener listener) {
        recorderListener = listener;
    }

    @Override
    public void setPreviewListener(PreviewListener listener) {
        previewListener = listener;
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public MediaObject createMediaObject(String key, String path) {
        // Creates the folder and any missing parents before the recorder has to write a file
        // there.
        new File(path).mkdirs();
        mediaObject = new MediaObject(key, path);
        return mediaObject;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.holder = holder;
        // Registering lets surfaceCreated bring the preview back when the surface is recreated.
        holder.addCallback(this);
    }

    @Override
    public void startPreview() {
        try {
            // Camera.open() with no argument opens the first back-facing camera; later calls reuse
            // the one already open.
            if (camera == null) camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            if (previewListener != null) previewListener.onSurfaceReady();
        } catch (Exception e) {
            fail(e);
        }
    }

    @Override
    public void startRecording() {
        if (camera == null || mediaObject == null) return;
        try {
            // MediaRecorder can only use the camera once the app unlocks it; releaseRecorder locks
            // it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // The calls keep the order MediaRecorder requires: sources, then the profile (format
            // and encoders), then output and preview, then prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
            mediaRecorder.setOutputFile(mediaObject.getVideoFile().getPath());
            mediaRecorder.setPreviewDisplay(holder.getSurface());
            mediaRecorder.prepare();
            // onPrepared fires before start, so a listener can hear it even when start then
            // throws.
            if (recorderListener != null) recorderListener.onPrepared();
            mediaRecorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            // Releasing the half-built recorder also relocks the camera, so the preview can go on
            // after a failed start.
            releaseRecorder();
            fail(e);
        }
    }

    @Override
    public void stopRecording() {
        if (mediaRecorder == null) return;
        try {
            mediaRecorder.stop();
            if (recorderListener != null) {
                // Elapsed millis is passed as both arguments; e.g. started at 1000 and stopped at
                // 4500 gives 3500 for each.
                int recorded = (int) (System.currentTimeMillis() - startTime);
                recorderListener.onProgress(recorded, recorded);
                recorderListener.onRecordStopped();
                recorderListener.onRecordingDone();
            }
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded, such
            // as a stop right after start.
            fail(e);
        } finally {
            // Runs on success and failure alike, so every stop frees the recorder and gives the
            // camera back.
            releaseRecorder();
        }
    }

    @Override
    public void release() {
        // The recorder goes first so it can relock the camera while the camera is still open.
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            // Takes the camera back from the recorder so the app can use it for preview again.
            if (camera != null) camera.lock();
        }
    }

    private void fail(Exception e) {
        // The first argument is always 0 here; the exception's message may be null.
        if (errorListener != null) errorListener.onError(0, e.getMessage());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only resumes a camera that is already open; the first preview still needs an explicit
        // startPreview.
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
