package com.prilevio.app.utils;

import android.media.MediaPlayer;

/**
 * Plays one voice recording at a time from a url or file path and reports start, stop and end.
 */
public class VoicePlayer {

    public interface OnVoiceListener {
        void onVoicePlay();

        void onVoiceStop();

        void onVoiceComplete();
    }

    private MediaPlayer player;
    private OnVoiceListener listener;
    private MediaPlayer.OnCompletionListener completionListener;

    public void setListener(OnVoiceListener listener) {
        this.listener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /** Stops what plays, then plays path once it is prepared. */
    public void play(String path) {
        stop();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
                if (listener != null) {
                    listener.onVoicePlay();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                release();
                if (listener != null) {
                    listener.onVoiceComplete();
                }
                if (completionListener != null) {
                    completionListener.onCompletion(p);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                stop();
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /** Ends the playing recording, if any, and tells the listener. */
    public void stop() {
        if (player == null) {
            return;
        }
        release();
        if (listener != null) {
            listener.onVoiceStop();
        }
    }

    /** Milliseconds played of the current recording; 0 when nothing plays. */
    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    private void release() {
        player.release();
        player = null;
    }
}
