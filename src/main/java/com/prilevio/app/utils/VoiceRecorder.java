package com.prilevio.app.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records one voice clip from the microphone into the cache; a clip under a second does not
 * count. The clip's file and length stay for playing and uploading it.
 */
public class VoiceRecorder {
    private static final VoiceRecorder INSTANCE = new VoiceRecorder();

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public static VoiceRecorder getInstance() {
        return INSTANCE;
    }

    /** Whether the recording started. */
    public boolean start(Context context) {
        filePath = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a").getPath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            cancel();
            return false;
        }
    }

    /** Ends the recording; whether it lasted long enough to keep. */
    public boolean stop() {
        if (recorder == null) return false;
        duration = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            duration = 0;
        }
        recorder.release();
        recorder = null;
        if (duration < 1000) {
            new File(filePath).delete();
            return false;
        }
        return true;
    }

    /** Drops the recording and its file. */
    public void cancel() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
        if (filePath != null) new File(filePath).delete();
        filePath = null;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
