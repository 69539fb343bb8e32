/*
 * The contract RecorderController implements. A caller sets the listeners, creates the media
 * object, attaches a surface, starts the preview before recording, and ends with release. The
 * listener interfaces carry progress, surface readiness and errors back, with the system's message
 * text.
 */
package com.prilevio.app.utils.media;

import android.view.SurfaceHolder;

import com.prilevio.app.utils.media.model.MediaObject;

/** Shows the camera on a surface and records it into a media object's folder. */
public interface VideoRecorder {

    interface RecorderListener {
        void onPrepared();

        void onProgress(int duration, int recordTime);

        void onRecordStopped();

        void onRecordingDone();
    }

    interface PreviewListener {
        void onSurfaceReady();
    }

    interface ErrorListener {
        void onError(int libraryMessage, String systemMessage);
    }

    void setRecorderListener(RecorderListener listener);

    void setPreviewListener(PreviewListener listener);

    void setErrorListener(ErrorListener listener);

    MediaObject createMediaObject(String key, String path);

    void setSurfaceHolder(SurfaceHolder holder);

    void startPreview();

    void startRecording();

    void stopRecording();

    void release();
}
