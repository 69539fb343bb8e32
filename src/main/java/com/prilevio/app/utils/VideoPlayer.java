/*
 * Holds one shared MediaPlayer for all callers. The listeners, looping and texture view are stored
 * first and take effect only at the next prepare, which builds a new player. start, resume and
 * pause do nothing unless the last prepare succeeded. Every method that touches the player is
 * synchronized, so a release cannot interleave with a playback call.
 */
package com.prilevio.app.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * The one video player of the old screens: plays a video on a TextureView.
 */
public class VideoPlayer {
    private static final VideoPlayer INSTANCE = new VideoPlayer();

    private MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private boolean looping;
    private TextureView textureView;
    private boolean prepared;
    private Surface surface;

    public static VideoPlayer getInstance() {
        return INSTANCE;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setTextureView(TextureView view) {
        textureView = view;
    }

    /** Loads the video and shows its first frame on the texture view once that is ready. */
    public synchronized void prepare(Context context, String url) {
        // Frees the old player and surface first, because a released MediaPlayer can't be reused,
        // so each prepare starts with a fresh one.
        release();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnCompletionListener(onCompletion);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(mp);
        });
        // If the view has no surface texture yet, no surface is set, and playback runs without
        // picture.
        SurfaceTexture texture = textureView == null ? null : textureView.getSurfaceTexture();
        if (texture != null) {
            surface = new Surface(texture);
            player.setSurface(surface);
        }
        try {
            player.setDataSource(context, Uri.parse(url));
            player.prepare();
        } catch (IOException | IllegalStateException e) {
            // A bad URL or a failed load leaves prepared false, so the later start, resume and
            // pause calls are ignored.
            prepared = false;
        }
    }

    public synchronized void start() {
        if (prepared) player.start();
    }

    public synchronized void resume() {
        // A position above zero means playback had begun, so resume won't start a video that was
        // never started.
        if (prepared && !player.isPlaying() && player.getCurrentPosition() > 0) player.start();
    }

    public synchronized void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public synchronized void release() {
        // Cleared before the player is released, so the guarded calls never touch a released
        // player.
        prepared = false;
        player.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
